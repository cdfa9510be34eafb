/*
 * Drives a match to two moments, just before Grandpa discards and while the user cuts for the
 * starter, and opens the game's help at each. Each time, the help's scroller must be scrolled so
 * that the matching section's top sits at the top of the view.
 */
package dalvivex;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import dalvivex.MatchPlayer.Phase;
import dalvivex.activities.Statics;
import model.Player;

import static org.junit.Assert.assertEquals;

/** The game's help ("?") opens at the section for what the game is doing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class HelpTest {

    @Test
    public void helpOpensAtTheDiscardWhileGrandpaDiscardsAndAtTheCutWhileTheUserCuts() throws Exception {
        MatchPlayer m = MatchPlayer.newGame(Statics.Difficulty.EASY, Statics.CountMode.AUTO);
        m.playUntil(Phase.DISCARD);
        m.move();
        m.move();
        m.view(R.id.gameButton).performClick(); // Discard: Grandpa discards next
        // The turn state shows that help opens while Grandpa's discard is still pending, not after
        // it.
        assertEquals(Player.TurnState.THROW_TO_CRIB_2, m.game().getGameTurnState());
        assertHelpAt(m, R.id.discard_help, "help-grandpa-discards");

        m.playUntil(Phase.CUT_STARTER);
        assertHelpAt(m, R.id.cut_start_help, "help-cut-starter");
    }

    private static void assertHelpAt(MatchPlayer m, int section, String screenshot) throws Exception {
        m.app.tap("Help");
        m.app.screenshot(screenshot);
        View top = m.view(section);
        // A scroll offset equal to the section's top means the section starts exactly at the
        // visible top.
        assertEquals(top.getTop(), m.view(R.id.game_help_scroller).getScrollY());
        // Closing help returns to the game so the caller can play on to the next phase.
        m.app.tap("Done");
    }
}
