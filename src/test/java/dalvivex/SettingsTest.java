/*
 * Drives the settings screen through AppDriver on a fresh install, the way a user would, and
 * checks what each action leaves behind. It looks at view visibility, the Game_Settings
 * preferences, toasts, stored lifetime stats, and what the next match or launch shows. Every test
 * starts from settings(), which launches, passes the setup wizard and taps Settings. The small
 * helpers then find views on whichever activity is on top and read preferences straight from the
 * application context. The picker tests compare rendered bitmaps with CardBitMaps output, which
 * relies on native graphics mode and the fixed 360x640 hdpi screen.
 */
package dalvivex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import dalvivex.activities.SettingsFragment;
import dalvivex.activities.Statics;
import lanmetor.factory.CardBitMaps;
import model.Game;
import model.LifetimeStats;
import view.CardImage;

import static dalvivex.MatchPlayer.game;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * The settings screen as a new user meets it: from the menu, through its panels, pickers,
 * nickname and reset, and into the next match.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class SettingsTest {

    /** A fresh install: the setup wizard, then Settings from the menu. */
    private static AppDriver settings() throws Exception {
        // The order matters: on a fresh install the launch lands on the wizard, and Settings can
        // only be tapped from the menu that pastSetup reaches.
        return new AppDriver().launch().pastSetup().tap("Settings");
    }

    /**
     * Looks the id up on the activity on top at call time, so the result follows screen changes
     * such as the landscape recreation; it returns null when that activity has no such view.
     */
    private static View view(AppDriver app, int id) {
        return app.top().findViewById(id);
    }

    /**
     * Reads the file directly, so the assertions check what was stored rather than what the screen
     * shows.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Game_Settings", Context.MODE_PRIVATE);
    }

    /** The open (child 1) and close (child 2) icons of an expand button. */
    private static void assertIcons(AppDriver app, int btnId, boolean open) {
        // Child 0 is not checked; for open=true, child 1 must be GONE and child 2 VISIBLE, and the
        // reverse when closed.
        ViewGroup btn = (ViewGroup) view(app, btnId);
        assertEquals(open ? View.GONE : View.VISIBLE, btn.getChildAt(1).getVisibility());
        assertEquals(open ? View.VISIBLE : View.GONE, btn.getChildAt(2).getVisibility());
    }

    @Test
    public void panelsOpenOneAtATimeAndHelpSlidesInAndOut() throws Exception {
        AppDriver app = settings();
        app.tap("Difficulty");
        assertEquals(View.VISIBLE, view(app, R.id.difficulty).getVisibility());
        assertIcons(app, R.id.difficultyBtn, true);

        // Opening a second panel must collapse the first, and both buttons' icons must swap to
        // match.
        app.tap("Counting");
        assertEquals(View.VISIBLE, view(app, R.id.countMode).getVisibility());
        assertEquals(View.GONE, view(app, R.id.difficulty).getVisibility());
        assertIcons(app, R.id.countModeBtn, true);
        assertIcons(app, R.id.difficultyBtn, false);
        app.screenshot("settings-panel");

        // Tapping the open panel's button again closes it rather than reopening it.
        app.tap("Counting");
        assertEquals(View.GONE, view(app, R.id.countMode).getVisibility());
        assertIcons(app, R.id.countModeBtn, false);

        app.tap("Help");
        assertTrue(app.texts().contains("Settings help"));
        app.screenshot("settings-help");
        // The one-second idle lets the help slide out under the paused looper before its
        // visibility is checked.
        app.tap("Done").idle(1000);
        assertEquals(View.GONE, view(app, R.id.settingsHelp).getVisibility());

        // Back with the help showing closes only the help.
        app.tap("Help").back().idle(1000);
        assertEquals(View.GONE, view(app, R.id.settingsHelp).getVisibility());
        // Orientation still being listed shows the settings screen itself stayed open.
        assertTrue(app.texts().contains("Orientation"));
    }

    @Test
    public void choicesAreSavedOnDoneAndTheNextMatchPlaysWithThem() throws Exception {
        AppDriver app = settings();
        // Practice is read first because tapping its checkbox flips whatever was stored, so the
        // expected value is the inverse of this one.
        boolean practice = prefs().getBoolean("enable_practice_test_1", false);
        app.tap("Difficulty").tap("Hard");
        app.tap("Counting").tap("Muggins");
        app.tap("Practice").tap("Practice mode (separate stats, no uploads)");
        app.tap("Stats and rankings").tap("Upload stats for world rankings");
        // Nothing is stored before Done.
        assertEquals(0, prefs().getInt("game_difficulty", 0));

        // Done both stores the choices and returns to the menu.
        app.tap("Done");
        assertTrue(app.texts().contains("New Game"));
        // Hard is expected as 2 and Muggins as variant 2.
        assertEquals(2, prefs().getInt("game_difficulty", -1));
        assertEquals(2, prefs().getInt("game_variant", -1));
        // The stored old value is the default here, so a missing key fails the check instead of
        // passing by chance.
        assertEquals(!practice, prefs().getBoolean("enable_practice_test_1", practice));
        assertTrue(prefs().getBoolean("enable_stat_upload", false));

        app.tap("New Game").idle(1000);
        // Comparing with HARD.ordinal() ties the stored 2 to the enum order that the new Game
        // reads back.
        Game game = game(app);
        assertEquals(Statics.Difficulty.HARD.ordinal(), game.getIntDifficulty());
        assertEquals(Statics.CountMode.MUGGINS, game.getGameVariant());
    }

    @Test
    public void landscapeAppliesAtOnceAndAtTheNextStart() throws Exception {
        AppDriver app = settings();
        // Kept so the test can show that the orientation change replaced the activity.
        Activity before = app.top();
        // back() leaves the settings, and followOrientation lets the requested orientation take
        // effect before the checks.
        app.tap("Orientation").tap("Landscape").back().followOrientation();

        // Landscape is stored as false under ORIENTATION; true is passed as the default so an
        // unset key fails.
        assertFalse(prefs().getBoolean("ORIENTATION", true));
        assertNotSame(before, app.top());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, app.top().getResources().getConfiguration().orientation);
        assertTrue(app.texts().contains("New Game"));
        app.tap("New Game").idle(1000);
        assertBoardRightOfTable(app);
        app.screenshot("settings-landscape-game");

        // The next start, with the device held upright, turns to landscape again.
        RuntimeEnvironment.setQualifiers("+port");
        // A new driver launches from scratch with portrait qualifiers, so landscape here can only
        // come from the stored preference.
        AppDriver next = new AppDriver().launch().followOrientation();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, next.top().getRequestedOrientation());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, next.top().getResources().getConfiguration().orientation);
        assertTrue(next.texts().contains("New Game"));
    }

    /** The land game_view: the board beside the table, where LayoutManager measures the play area. */
    private static void assertBoardRightOfTable(AppDriver app) {
        View table = view(app, R.id.cribTable);
        View board = view(app, R.id.board);
        int[] t = new int[2];
        int[] b = new int[2];
        table.getLocationOnScreen(t);
        board.getLocationOnScreen(b);
        // Together these checks require a table wider than tall, a board that starts at or past
        // the table's right edge, and a board top above the table's bottom, so the two sit side by
        // side rather than stacked.
        assertTrue(table.getWidth() > table.getHeight());
        assertTrue(b[0] >= t[0] + table.getWidth());
        assertTrue(b[1] < t[1] + table.getHeight());
    }

    @Test
    public void cardBackPickerStoresTheTappedBackAndTheNextDealShowsIt() throws Exception {
        AppDriver app = settings();
        app.tap("Card back");
        // Both pickers use the gridCardBack id, so the lookup is scoped to the card-back container
        // first.
        GridView grid = (GridView) view(app, R.id.cardBackGrid).findViewById(R.id.gridCardBack);
        // Thirteen backs are offered, and on a fresh install back 1 is the marked one.
        assertEquals(13, grid.getAdapter().getCount());
        assertTrue(marked(grid, 1));
        assertFalse(marked(grid, 5));

        // Position 5 and child 5 coincide only while the grid has not scrolled.
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        app.idle(500);
        // The tap alone stores the choice, before either Done is pressed.
        assertEquals(5, prefs().getInt(SettingsFragment.BACK_OF_CARD_SETTING, -1));
        assertTrue(marked(grid, 5));
        assertFalse(marked(grid, 1));
        app.screenshot("settings-card-backs");

        // The picker's own Done closes only the grid; the screen's Done is tapped afterwards to
        // return to the menu.
        view(app, R.id.cardBackGrid).findViewById(R.id.doneCardBack).performClick();
        app.idle(1000);
        assertEquals(View.GONE, view(app, R.id.cardBackGrid).getVisibility());
        app.tap("Done").tap("New Game").idle(1000);
        app.screenshot("settings-card-back-deal");
        // The first face-down card found in the new deal's view tree is used for the comparison.
        Bitmap shown = faceDownCard(app.top().getWindow().getDecorView());
        assertNotNull(shown);
        // Back 5 is rendered at the shown bitmap's size so that the two centre pixels line up;
        // only the centre pixel is compared.
        Bitmap back5 = CardBitMaps.getBackOfCard(app.top().getResources(), 5, shown.getWidth(), shown.getHeight(), 1);
        assertEquals(back5.getPixel(back5.getWidth() / 2, back5.getHeight() / 2),
                shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    private static boolean marked(GridView grid, int position) {
        // Subtracting the first visible position turns an adapter position into a child index,
        // which matters once the grid has scrolled.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        // A cell counts as marked when its background colour is non-zero; 0 is fully transparent.
        return ((ColorDrawable) cell.getBackground()).getColor() != 0;
    }

    private static Bitmap faceDownCard(View v) {
        // Depth-first search that returns the first shown CardImage whose face is hidden, or null
        // when the tree has none.
        if (v instanceof CardImage && v.isShown() && !((CardImage) v).isFaceShown()) {
            return ((BitmapDrawable) ((CardImage) v).getDrawable()).getBitmap();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Bitmap b = faceDownCard(((ViewGroup) v).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void backgroundPickerMarksTheTableShownAndATapChangesItAtOnce() throws Exception {
        AppDriver app = settings();
        // The table container is looked up on the same activity that hosts the settings screen, so
        // its background can be watched while the picker is open.
        View table = view(app, R.id.cribPlusContainer);
        // A fresh install shows background 4 behind every screen, and Settings marks that one.
        assertTrue(shows(table, 4));
        app.tap("Table background");
        GridView grid = (GridView) view(app, R.id.backgroundGrid).findViewById(R.id.gridCardBack);
        // Twelve backgrounds against thirteen card backs; the count also confirms which picker's
        // shared grid opened.
        assertEquals(12, grid.getAdapter().getCount());
        assertTrue(marked(grid, 4));

        grid.performItemClick(grid.getChildAt(7), 7, 7);
        app.idle(500);
        assertEquals(7, prefs().getInt(SettingsFragment.BACKGROUND_SETTING, -1));
        // The table changes at once, without waiting for Done.
        assertTrue(shows(table, 7));
        assertTrue(marked(grid, 7));
        app.screenshot("settings-background");
    }

    private static boolean shows(View table, int background) {
        // Compares the whole bitmap with a fresh decode of BACKGROUND_IDS[background] at the
        // view's size, so any pixel difference fails.
        return ((BitmapDrawable) table.getBackground()).getBitmap().sameAs(CardBitMaps.decodeSampledBitmapFromResource(
                table.getResources(), SettingsFragment.BACKGROUND_IDS[background], table.getWidth(), table.getHeight(), 1));
    }

    @Test
    public void nicknameOfTwoToTwentyCharactersIsStoredElseTheOldOneStays() throws Exception {
        AppDriver app = settings();
        // May be null on a fresh install; assertEquals handles null when checking that it stays
        // unchanged.
        String old = prefs().getString("nickname", null);
        app.tap("Stats and rankings");
        EditText field = (EditText) view(app, R.id.editTxtNickName);
        Button edit = (Button) view(app, R.id.btnEditNickName);
        // The field stays disabled until Edit, and while editing the button's label reads Done.
        assertFalse(field.isEnabled());
        app.tap("Edit");
        assertTrue(field.isEnabled());
        assertEquals("Done", edit.getText().toString());

        // One character is below the two-character minimum: the keyboard's Done shows the refusal
        // toast, leaves the stored name alone and keeps the field editable.
        field.setText("K");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        app.idle(500);
        assertEquals(app.top().getString(R.string.editNicknameToast), ShadowToast.getTextOfLatestToast());
        assertEquals(old, prefs().getString("nickname", null));
        assertTrue(field.isEnabled());

        // Exactly twenty characters is the upper edge and must be accepted; this time the button,
        // not the keyboard, commits the name.
        field.setText("TwentyCharactersLong");
        edit.performClick();
        app.idle(500);
        assertEquals("TwentyCharactersLong", prefs().getString("nickname", null));
        assertFalse(field.isEnabled());
        assertEquals("Edit", edit.getText().toString());
    }

    @Test
    public void resetStatsAsksAndOkDeletesEveryLevelAndModeWhileCancelKeepsThem() throws Exception {
        AppDriver app = settings();
        // Three ids spread over levels and modes; loading and then saving creates an empty record
        // for each, so hasStats is true before the reset.
        String[] ids = {"KiddoBEGINNER_KEY", "GrandpaADVANCED_KEYMUGGINS", "KiddoINTERMEDIATE_KEYAUTO"};
        for (String id : ids) {
            LifetimeStats stats = new LifetimeStats(id, app.top());
            stats.LoadStats();
            stats.SaveStats();
        }
        app.tap("Stats and rankings").tap("Reset stats");
        assertEquals(View.VISIBLE, view(app, R.id.resetWarningModal).getVisibility());
        app.screenshot("settings-reset");
        // Cancel must close the warning and delete nothing.
        app.tap("Cancel");
        assertEquals(View.GONE, view(app, R.id.resetWarningModal).getVisibility());
        for (String id : ids) {
            assertTrue(LifetimeStats.hasStats(app.top(), id));
        }

        app.tap("Reset stats").tap("OK");
        assertEquals(View.GONE, view(app, R.id.resetWarningModal).getVisibility());
        // OK closes the warning, confirms with a toast and removes every one of the three records.
        assertEquals(app.top().getString(R.string.delete_stats_success), ShadowToast.getTextOfLatestToast());
        for (String id : ids) {
            assertFalse(LifetimeStats.hasStats(app.top(), id));
        }
    }
}
