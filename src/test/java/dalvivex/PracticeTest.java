package dalvivex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import dalvivex.MatchPlayer.Phase;
import dalvivex.activities.Statics;
import lanmetor.analyzer.OptimalData;
import lanmetor.countutils.CribCardCount;
import lanmetor.countutils.CribSelector;
import lanmetor.countutils.PointerChecker;
import lanmetor.model.Card;
import lanmetor.model.Hand;
import lanmetor.model.Score;
import lanmetor.views.OptimalDiscardsView;
import model.LifetimeStats;
import view.CardImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Practice mode, on by default for a new user: the hint during the play, the discard Analyzer
 * and its hand-averages table, and the practice stats.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class PracticeTest {

    @Test
    public void hintLiftsTheBestScoringCardsAndPlayingOneClearsIt() throws Exception {
        MatchPlayer m = MatchPlayer.newGame(Statics.Difficulty.EASY, Statics.CountMode.AUTO);
        assertTrue(m.game().isPractice());
        List<Card> best;
        // The user's turns go by until a play worth 2 points or more is on, with a choice left.
        while (true) {
            m.playUntil(Phase.PLAY);
            best = bestPlays(m);
            if (!best.isEmpty() && m.user().getHand().size() > 1) {
                break;
            }
            assertFalse(m.app.texts().toString(), hintShown(m));
            m.move();
        }
        assertTrue(m.app.texts().toString(), hintShown(m));
        float rest = m.cards(m.user().getHand()).get(0).getY();
        // Frames come only as the clock moves on: five frames, 25 ms apart, reach the top of the bump.
        ShadowChoreographer.setPaused(true);
        m.view(R.id.gameButton).performClick();
        for (int frame = 0; frame < 5; frame++) {
            m.app.idle(25);
        }
        m.app.screenshot("practice-hint");
        for (CardImage v : m.cards(m.user().getHand())) {
            assertEquals(v.getCard() + " of " + m.user().getHand() + ", best " + best,
                    best.contains(v.getCard()), v.getY() < rest - 1);
        }
        ShadowChoreographer.setPaused(false);
        m.app.idle(1000);
        m.drag(m.cards(handOf(best.get(0))).get(0), R.id.play_drop_target);
        assertFalse(hintShown(m));
        assertEquals(best.get(0), m.game().getPile().getCard(m.game().getPile().size() - 1));
    }

    @Test
    public void analyzerListsTheFifteenKeepsBestFirstMarksTheUsersAndDoneGoesOn() throws Exception {
        MatchPlayer m = MatchPlayer.newGame(Statics.Difficulty.EASY, Statics.CountMode.AUTO);
        m.playUntil(Phase.DISCARD);
        Hand six = new Hand();
        six.addCardAll(m.user().getHand().arrayListCopy());
        for (int i = 0; i < 2; i++) {
            // The Analyzer is offered once two cards are chosen, not before.
            assertFalse(m.app.texts().contains("Analyzer"));
            m.drag(m.cards(m.user().getHand()).get(1), R.id.throw_to_crib_drop_target);
        }
        Hand kept = new Hand();
        kept.addCardAll(m.user().getHand().arrayListCopy());
        m.tap("Analyzer");
        m.app.idle(1000).screenshot("practice-analyzer");

        // Each row: hand average, crib value and total as shown, and whether it is marked.
        List<String> rows = rows(m);
        List<OptimalData> options = new CribSelector(m.app.top()).getAllPossibleDiscards(six, m.user().getIsDealer());
        assertEquals(15, rows.size());
        double last = Double.MAX_VALUE;
        int marked = 0;
        for (String row : rows) {
            String[] f = row.split(" ");
            double total = Double.parseDouble(f[2]);
            // OptimalData.compareTo takes totals under 0.01 apart as equal, and the rows round.
            assertTrue(rows.toString(), total <= last + 0.011);
            assertEquals(row, Double.parseDouble(f[0]) + Double.parseDouble(f[1]), total, 0.011);
            last = total;
            marked += f.length > 3 ? 1 : 0;
        }
        assertEquals(rows.toString(), 1, marked);
        for (OptimalData o : options) {
            if (o.hand.arrayListCopy().containsAll(kept.arrayListCopy())) {
                assertTrue(rows.toString(), rows.contains(String.format(Locale.US, "%.2f %.2f %.2f *",
                        (float) o.handAvg, (float) o.discardAvg, (float) o.getTotal())));
            }
        }
        // The crib is Grandpa's when the user does not deal: its value counts against the hand.
        assertEquals(!m.user().getIsDealer(), rows.get(0).split(" ")[1].startsWith("-"));

        m.app.tap("Done").idle(1000);
        assertFalse(m.app.texts().contains("Discard Analyzer"));
        m.tap("Discard");
        assertEquals(Phase.PLAY, m.playUntil(Phase.PLAY));
        assertEquals(4, (m.user().getIsDealer() ? m.user() : m.pone()).getCrib().size());
    }

    /**
     * Table entries as CribSelector reads them for a deal, against the game's own count of the
     * same four cards with each starter they leave: the deal's 46 and its two discards, which the
     * table, one byte per four cards, cannot tell apart. A byte is within half a step (29 / 510).
     */
    @Test
    public void handAveragesAreTheGamesOwnCountOverTheStarters() {
        Context ctx = RuntimeEnvironment.getApplication();
        // 5♠ 5♥ J♦ 4♣ 6♣ K♠: a run and fifteens, nobs, a flush draw, and nothing at all.
        Hand six = new Hand();
        for (int[] c : new int[][]{{5, 0}, {5, 1}, {11, 2}, {4, 3}, {6, 3}, {13, 0}}) {
            six.addCard(new Card(c[0], c[1], false));
        }
        for (OptimalData o : new CribSelector(ctx).getAllPossibleDiscards(six, true)) {
            int total = 0;
            for (int n = 0; n < 52; n++) {
                Card starter = new Card(n % 13 + 1, n / 13, false);
                if (!o.hand.arrayListCopy().contains(starter)) {
                    total += PointerChecker.getPointsFromCardCountData(
                            new CribCardCount(o.hand, starter, false, "").getCardCounts());
                }
            }
            assertEquals(o.hand.toString(), total / 48.0, o.handAvg, 29 / 510.0 + 1e-9);
        }
    }

    @Test
    public void aPracticeMatchIsBookedApartFromTheLevelsOwnStats() throws Exception {
        MatchPlayer m = MatchPlayer.newGame(Statics.Difficulty.MEDIUM, Statics.CountMode.AUTO);
        m.playUntil(Phase.PLAY);
        // Both one point short of 121: the next point of the play ends the match.
        m.user().getScore().increment(120 - m.user().getRawScore(), Score.HAND_TYPE.MUG);
        m.pone().getScore().increment(120 - m.pone().getRawScore(), Score.HAND_TYPE.MUG);
        m.playToEnd();
        Context ctx = RuntimeEnvironment.getApplication();
        for (String who : new String[]{"Kiddo", "Grandpa"}) {
            LifetimeStats practice = new LifetimeStats(who + "INTERMEDIATE_KEYenable_practice_test_1", ctx);
            LifetimeStats level = new LifetimeStats(who + "INTERMEDIATE_KEY", ctx);
            practice.LoadStats();
            level.LoadStats();
            assertEquals(who, 1, practice.getGamesPlayed());
            assertEquals(who, 0, level.getGamesPlayed());
        }
    }

    // ---- reading the screen ----

    private static boolean hintShown(MatchPlayer m) {
        TextView b = (TextView) m.view(R.id.gameButton);
        return b.isShown() && b.isEnabled() && "HINT".equals(b.getText().toString());
    }

    /** The user's cards whose play scores the most pegging points, if that is 2 or more. */
    private static List<Card> bestPlays(MatchPlayer m) {
        List<Card> best = new ArrayList<>();
        int most = 2;
        int count = m.game().getScore31().getScore();
        for (Card c : m.user().getHand().arrayListCopy()) {
            Hand pile = new Hand();
            pile.addCardAll(m.game().getCurrentPile().arrayListCopy());
            pile.addCard(c);
            int to = count + Math.min(10, c.getValue());
            int pts = to > 31 ? -1 : PointerChecker.checkForPoints(new int[Score.PointTypePeg.values().length], pile, to);
            if (pts > most) {
                best.clear();
                most = pts;
            }
            if (pts == most) {
                best.add(c);
            }
        }
        return best;
    }

    private static Hand handOf(Card c) {
        Hand h = new Hand();
        h.addCard(c);
        return h;
    }

    /** The Analyzer's rows, "hand crib total", with " *" when the row is marked as the user's. */
    private static List<String> rows(MatchPlayer m) {
        List<String> out = new ArrayList<>();
        OptimalDiscardsView panel = (OptimalDiscardsView) MatchPlayer.find(
                m.app.top().getWindow().getDecorView(), OptimalDiscardsView.class);
        ViewGroup list = (ViewGroup) ((ScrollView) MatchPlayer.find(panel, ScrollView.class)).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            List<String> texts = new ArrayList<>();
            texts(row, texts);
            texts.removeAll(Arrays.asList("avg pts"));
            out.add(String.join(" ", texts) + (row.getBackground() != null ? " *" : ""));
        }
        return out;
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
