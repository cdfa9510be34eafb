/*
 * Stores a what's-new version of 29, launches, and checks that WhatsNewActivity opens showing the
 * whats_new_html text. It then checks that Done leads to the menu and that the stored version has
 * become 30.
 */
package dalvivex;

import android.content.Context;
import android.text.Html;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import dalvivex.activities.CribPlusActivity;
import dalvivex.activities.WhatsNewActivity;
import lanmetor.utils.WhatsNewConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The what's-new screen after an upgrade from an older version. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class WhatsNewTest {

    @Test
    public void anOlderStoredVersionShowsWhatsNewOnceAndDoneLeavesTheMenu() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        new WhatsNewConfig(ctx).setVersion(29);
        AppDriver app = new AppDriver().launch();
        assertTrue(app.top() instanceof WhatsNewActivity);
        // The HTML resource is rendered and trimmed so that it matches the text as shown on
        // screen.
        String html = Html.fromHtml(ctx.getString(R.string.whats_new_html)).toString().trim();
        assertTrue(app.texts().toString(), app.texts().contains(html));
        app.screenshot("whats-new");
        app.tap("Done");
        // The menu's resume after Done does not show it again.
        assertTrue(app.top() instanceof CribPlusActivity);
        assertTrue(app.texts().contains("New Game"));
        // The stored version now being 30 is what keeps the screen from opening again.
        assertEquals(30, new WhatsNewConfig(ctx).getVersion());
    }
}
