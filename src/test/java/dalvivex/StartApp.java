package dalvivex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import dalvivex.activities.SetupActivity;

import static org.junit.Assert.assertTrue;

/**
 * Starts the app as Android would: the manifest's launcher activity runs for a few seconds, then
 * the window is saved to target/screens/start.png and its texts are printed. Taps given in the
 * property "taps" (texts separated by commas) are made one by one, each followed by a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

    @Test
    public void startsThroughLauncherToSetupOnFirstRun() throws Exception {
        AppDriver app = new AppDriver().launch().idle(3000);
        show(app, "start");
        String taps = System.getProperty("taps", "");
        int n = 1;
        for (String tap : taps.split(",")) {
            if (!tap.trim().isEmpty()) {
                app.tap(tap.trim()).idle(1500);
                show(app, "start-" + n++);
            }
        }
        if (taps.isEmpty()) {
            assertTrue(app.top() instanceof SetupActivity);
        }
    }

    private static void show(AppDriver app, String name) throws Exception {
        List<String> texts = app.texts();
        System.out.println("[" + name + "] " + app.top().getClass().getSimpleName() + ": " + texts
                + " -> " + app.screenshot(name));
    }
}
