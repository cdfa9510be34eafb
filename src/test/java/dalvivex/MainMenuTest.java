package dalvivex;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;

import lanmetor.utils.GlobalConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The main menu after setup: its buttons open their screens, and Back from it closes the app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class MainMenuTest {

    @Test
    public void menuButtonsOpenTheirScreensAndBackFromTheMenuClosesTheApp() throws Exception {
        new GlobalConfig(RuntimeEnvironment.getApplication()).setSetup(true);
        AppDriver app = new AppDriver().launch();
        // No saved game: no Resume. Each shown button has its shadow bitmap behind it.
        assertEquals(Arrays.asList("New Game", "Stats", "Settings"), app.texts());
        ViewGroup shadows = app.top().findViewById(R.id.menuShadows);
        assertEquals(3, shadows.getChildCount());
        for (int i = 0; i < shadows.getChildCount(); i++) {
            assertNotNull(((BitmapDrawable) ((ImageView) shadows.getChildAt(i)).getDrawable()).getBitmap());
        }
        app.screenshot("menu");

        app.tap("Stats");
        assertTrue(app.texts().contains("Win %"));
        app.back().tap("Settings");
        assertTrue(app.texts().contains("Difficulty"));
        app.back().tap("New Game").idle(1000);
        assertTrue(app.texts().contains("Drag a card here to cut for deal"));
        // The game left is saved, so the menu offers to go back to it.
        app.back();
        assertEquals(4, app.texts().size());
        app.top().findViewById(R.id.MenuButtonResume).performClick();
        app.idle(1500);
        assertTrue(app.texts().contains("Drag a card here to cut for deal"));

        app.back();
        assertFalse(app.top().isFinishing());
        app.back();
        assertTrue(app.top().isFinishing());
    }
}
