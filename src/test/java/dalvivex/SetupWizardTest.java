/*
 * Walks the four-page setup wizard from a fresh launch and checks both the page shown and what
 * GlobalConfig reads back. The cfg field reads the same application preferences the wizard writes,
 * so each answer can be checked as soon as the next page appears. assertPage checks three things
 * together: the top activity, the first text on screen and the filled page dots.
 */
package dalvivex;

import android.content.Context;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import dalvivex.activities.CribPlusActivity;
import dalvivex.activities.SetupActivity;
import lanmetor.utils.GlobalConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-run setup wizard, from the launcher on a fresh install to the main menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class SetupWizardTest {
    /**
     * The application context shared with the launched activities, so cfg sees what they store.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final GlobalConfig cfg = new GlobalConfig(ctx);

    @Test
    public void yesStoresUploadAndTheNicknameTypedBeforeNextThenDoneShowsTheMenu() throws Exception {
        AppDriver app = new AppDriver().launch();
        assertPage(app, "Welcome", 1);
        app.tap("Start");
        assertPage(app, "Online Rankings", 2);
        app.tap("Yes");
        assertPage(app, "Nickname", 3);
        // Yes stores the upload choice at once, before the nickname page is finished.
        assertTrue(cfg.isUploadEnabled());
        EditText name = app.top().findViewById(R.id.editTxtNickName);
        // The field starts out with whatever nickname is already stored.
        assertEquals(cfg.getGamePreferences().getString("nickname", null), name.getText().toString());
        name.setText("Twenty Char Nickname");
        app.tap("Next");
        assertPage(app, "All Set", 4);
        // Next commits the typed name, so no keyboard action is needed.
        assertEquals("Twenty Char Nickname", cfg.getNickname());
        app.tap("Done");
        assertTrue(app.top() instanceof CribPlusActivity);
        assertTrue(cfg.isSetup());
        assertTrue(app.texts().contains("New Game"));
    }

    @Test
    public void noSkipsTheNicknameAndBackFinishesSetup() throws Exception {
        AppDriver app = new AppDriver().launch().tap("Start").tap("No");
        assertPage(app, "All Set", 4);
        // No still writes the upload key, as false, rather than leaving it unset.
        assertTrue(cfg.getGamePreferences().contains("enable_stat_upload"));
        assertFalse(cfg.isUploadEnabled());
        // Back on the last page finishes setup just as Done does.
        app.back();
        assertTrue(app.top() instanceof CribPlusActivity);
        assertTrue(cfg.isSetup());
        assertTrue(app.texts().contains("New Game"));
    }

    @Test
    public void aNicknameOutsideTwoToTwentyCharactersIsRefused() throws Exception {
        AppDriver app = new AppDriver().launch().tap("Start").tap("Yes");
        String stored = cfg.getNickname();
        String refused = ctx.getString(R.string.editNicknameToast);
        EditText name = app.top().findViewById(R.id.editTxtNickName);
        // Twenty-one characters is one over the limit; the field falls back to the stored name and
        // the wizard stays on page 3.
        name.setText("Twenty One Characters");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        app.idle(500);
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertEquals(stored, name.getText().toString());
        assertPage(app, "Nickname", 3);
        // Reset so the next toast check cannot pass on the earlier toast.
        ShadowToast.reset();
        // A one-character name on Next is refused, yet the wizard still moves on with the stored
        // name kept.
        name.setText("A");
        app.tap("Next");
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertEquals(stored, cfg.getNickname());
        assertPage(app, "All Set", 4);
    }

    /** The title names the page and the first {@code page} of the four dots are filled. */
    private static void assertPage(AppDriver app, String title, int page) {
        assertTrue(app.top() instanceof SetupActivity);
        // The page title is expected as the first text on screen.
        assertEquals(title, app.texts().get(0));
        ViewGroup dots = app.top().findViewById(R.id.setupPageIndicator);
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Dot i is filled (page_circ_2) when i < page; for example, page 2 fills dots 0 and 1.
            // The message names the failing dot.
            assertEquals(title + " dot " + i, i < page ? R.drawable.page_circ_2 : R.drawable.page_circ_1,
                    shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
        }
    }
}
