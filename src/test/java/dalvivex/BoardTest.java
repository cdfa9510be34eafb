package dalvivex;

import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import dalvivex.MatchPlayer.Phase;
import dalvivex.activities.Statics;
import lanmetor.cribboard.CribBoard;
import lanmetor.model.Score;
import model.Player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The peg board (CribBoard): the pegs' path and the saving of their places. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class BoardTest {

    /**
     * On the landscape board the user's peg moves point by point from hole 81 to 88, round the
     * turn of holes 82 to 86: each step is short, not a jump across the turn.
     */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land-hdpi")
    public void landscapePegsFollowTheTrackRoundTheTurn() throws Exception {
        MatchPlayer.settings().setPortrait(false);
        MatchPlayer m = MatchPlayer.newGame(Statics.Difficulty.EASY, Statics.CountMode.AUTO);
        m.playUntil(Phase.DISCARD);
        Player user = m.user();
        user.getScore().increment(80 - user.getScore().getScore(), Score.HAND_TYPE.HAND);
        List<float[]> holes = new ArrayList<>(); // the front peg in holes 81 to 88
        for (int score = 80; score <= 87; score++) {
            m.app.idle(1000);
            holes.add(frontPeg(m));
            if (score == 84) {
                m.app.screenshot("board-landscape-hole-85");
            }
            user.getScore().increment(1, Score.HAND_TYPE.HAND);
        }
        double across = distance(holes.get(0), holes.get(6));
        for (int i = 1; i < holes.size(); i++) {
            double step = distance(holes.get(i - 1), holes.get(i));
            assertTrue("to hole " + (81 + i) + ": " + step + " against " + across + " across the turn",
                    step < across / 2);
        }
    }

    private static double distance(float[] a, float[] b) {
        return Math.hypot(a[0] - b[0], a[1] - b[1]);
    }

    /**
     * Saving the board writes the pegs only when both players' queues hold their two pegs; a
     * short second queue is not read.
     */
    @Test
    public void saveChecksBothPlayersPegs() throws Exception {
        MatchPlayer m = MatchPlayer.newGame(Statics.Difficulty.EASY, Statics.CountMode.AUTO);
        m.playUntil(Phase.DISCARD);
        CribBoard board = (CribBoard) m.view(R.id.board);
        ReflectionHelpers.<Queue<?>>getField(board, "p2Pegs").poll();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("board", 0);
        board.save(prefs, "x");
        assertFalse(prefs.getAll().toString(), prefs.getAll().keySet().stream().anyMatch(k -> k.contains("peg")));
    }

    /** The centre of the user's peg standing furthest along. */
    private static float[] frontPeg(MatchPlayer m) {
        CribBoard board = (CribBoard) m.view(R.id.board);
        View a = ReflectionHelpers.getField(board, "p1Peg1");
        View b = ReflectionHelpers.getField(board, "p1Peg2");
        int la = ReflectionHelpers.getField(a, "location");
        int lb = ReflectionHelpers.getField(b, "location");
        View front = la > lb ? a : b;
        return new float[]{front.getX() + front.getWidth() / 2f, front.getY() + front.getHeight() / 2f};
    }
}
