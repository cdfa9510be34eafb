package dalvivex;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import dalvivex.MatchPlayer.Phase;
import dalvivex.activities.GameLoseActivity;
import dalvivex.activities.Statics;
import lanmetor.countutils.CardCountData;
import lanmetor.countutils.MissedPointUtils;
import lanmetor.countutils.PointerChecker;
import lanmetor.model.Card;
import lanmetor.model.Hand;
import lanmetor.model.Score;
import model.ManualCountData;
import view.CardImage;
import view.CardImageView;

import static dalvivex.MatchPlayer.CLUBS;
import static dalvivex.MatchPlayer.DIAMONDS;
import static dalvivex.MatchPlayer.HEARTS;
import static dalvivex.MatchPlayer.SPADES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The MANUAL and MUGGINS count modes: pegging points taken on the PointTaker panel, hands counted
 * on the manual count panel, and muggins called by either side.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class ManualCountTest {
    /**
     * A whole MUGGINS match, from New Game to the end-of-game panel. The user plays for points,
     * takes those of every third scoring card and leaves the rest, which Grandpa mugs; the user mugs
     * what Grandpa misses in pegging and counting, and counts their own hands in full. The scores
     * and pegs show what was taken at each count, and the match ends at 121 with the right screen.
     */
    @Test
    public void aMugginsMatchPlaysToItsEnd() throws Exception {
        MatchPlayer m = MatchPlayer.newGame(Statics.Difficulty.EASY, Statics.CountMode.MUGGINS);
        m.screenshots = "muggins-match";
        int scoring = 0;
        Score user = null, grandpa = null;
        Phase p;
        while ((p = m.playUntil(Phase.PLAY, Phase.POINTS, Phase.MUG, Phase.MANUAL_COUNT, Phase.GAME_OVER)) != Phase.GAME_OVER) {
            user = m.user().getScore();
            grandpa = m.pone().getScore();
            int userBefore = user.getScore(), grandpaBefore = grandpa.getScore();
            if (p == Phase.PLAY && playForPoints(m)) {
                continue;
            }
            if (p == Phase.POINTS && sum(m.user().getFullPoints()) > 0 && scoring++ % 3 != 0) {
                m.tap("Done");
            } else if (p == Phase.MUG && sum(m.pone().getMissedPoints()) > 0) {
                int[] missed = m.pone().getMissedPoints();
                m.tap("Mug");
                m.takePoints(missed);
                assertEquals(Math.min(121, userBefore + sum(missed)), user.getScore());
            } else if (p == Phase.MANUAL_COUNT && m.countView().findViewById(R.id.mugginsButton).isShown()) {
                ManualCountData.ManualCountItem item = m.counting();
                CardCountData missed = MissedPointUtils.checkForMissed(item.full, item.selected);
                m.countView().findViewById(R.id.mugginsButton).performClick();
                for (List<Card> cards : missed.getFifteens()) {
                    m.claim(R.id.btn15, cards);
                }
                for (List<Card> cards : missed.getPairs()) {
                    m.claim(R.id.btnPair, cards);
                }
                m.countView().findViewById(R.id.doneButton).performClick();
                m.app.idle(1000);
                assertEquals(grandpaBefore + PointerChecker.getPointsFromCardCountData(item.selected), grandpa.getScore());
                assertEquals(Math.min(121, userBefore + 2 * missed.getFifteens().size() + 2 * missed.getPairs().size()),
                        user.getScore());
            } else {
                if (p == Phase.MANUAL_COUNT) {
                    assertScoreShown(m);
                }
                m.move();
            }
        }
        assertTrue(user.getScore() + "-" + grandpa.getScore(), Math.max(user.getScore(), grandpa.getScore()) == 121
                && Math.min(user.getScore(), grandpa.getScore()) < 121);
        assertEquals(user.getScore() == 121, m.app.top() instanceof dalvivex.activities.GameWinActivity);
        assertTrue(user.getMissedPoints() > 0 && grandpa.getMuggins() > 0);
        assertTrue(m.messages.toString(), m.messages.stream().anyMatch(t -> t.startsWith("Muggins called:")));
        m.playToEnd();
        List<String> panel = m.app.texts();
        int at = panel.indexOf("Final score");
        assertEquals(panel.toString(), Arrays.asList(String.valueOf(user.getScore()), String.valueOf(grandpa.getScore())),
                panel.subList(at + 1, at + 3));
        assertTrue(m.seen.toString(), m.seen.containsAll(Arrays.asList(Phase.POINTS, Phase.MUG, Phase.OK, Phase.MANUAL_COUNT)));
    }

    /**
     * Pegging points are the user's only as taken on the PointTaker: a wrong claim shows in its
     * total until Reset; Done on the game buttons takes none, records them as missed, and leaves
     * the score and both pegs where they were.
     */
    @Test
    public void pegPointsAreTakenByHandAndMissedOnesLeaveTheScoreAndPegs() throws Exception {
        MatchPlayer m = MatchPlayer.newGame(Statics.Difficulty.HARD, Statics.CountMode.MANUAL);
        stackedDeal(m, false);
        Score score = untilPointsToTake(m).user().getScore();
        int[] full = m.user().getFullPoints();
        int before = score.getScore();
        m.tap("Points");
        m.view(full[PointerChecker.THIRTY_ONE_INDEX] > 0 ? R.id.spn15 : R.id.spn31).performClick();
        assertEquals("2", text(m, R.id.txtTotal));
        m.view(R.id.btnPointTakerReset).performClick();
        assertEquals("0", text(m, R.id.txtTotal));
        m.app.screenshot("manual-point-taker");
        m.takePoints(full);
        assertEquals(before + sum(full), score.getScore());
        assertScoreShown(m);

        // A scoring card that is not the user's last, so no go or last card follows at once.
        while (untilPointsToTake(m).user().getHand().size() == 0) {
            m.move();
        }
        full = m.user().getFullPoints();
        before = score.getScore();
        int missed = score.getMissedPoints();
        List<Integer> pegs = pegs(m);
        m.tap("Done");
        assertEquals(before, score.getScore());
        assertEquals(missed + sum(full), score.getMissedPoints());
        assertEquals(pegs.subList(0, 2), pegs(m).subList(0, 2));
        assertScoreShown(m);
    }

    /**
     * The user counts their hand on the panel: the hand and the starter show, a selection that
     * does not score or was claimed before is refused, the header adds what is claimed, Done
     * scores only that. Grandpa's hand is counted by him, shown and scored.
     */
    @Test
    public void theUserCountsByHandAndGrandpasHandIsCountedForHim() throws Exception {
        MatchPlayer m = MatchPlayer.newGame(Statics.Difficulty.HARD, Statics.CountMode.MANUAL);
        stackedDeal(m, true);
        boolean userCounted = false, grandpaCounted = false;
        while (!(userCounted && grandpaCounted)) {
            m.playUntil(Phase.MANUAL_COUNT);
            String header = text(m, R.id.manualCountHeader);
            Score user = m.user().getScore(), grandpa = m.pone().getScore();
            int userBefore = user.getScore(), grandpaBefore = grandpa.getScore();
            if (header.startsWith("Your Hand")) {
                List<Card> shown = new ArrayList<>();
                for (int id : new int[]{R.id.manualCountC1, R.id.manualCountC2, R.id.manualCountC3,
                        R.id.manualCountC4, R.id.manualCountTop}) {
                    shown.add(((CardImageView) m.countView().findViewById(id)).getCard());
                }
                assertEquals(new HashSet<>(cards(7, DIAMONDS, 8, DIAMONDS, 7, CLUBS, 8, CLUBS)),
                        new HashSet<>(shown.subList(0, 4)));
                assertEquals(ReflectionHelpers.getField(m.game(), "start"), shown.get(4));
                assertEquals("Your Hand: 0 points", header);
                m.claim(R.id.btn15, cards(7, DIAMONDS));
                assertMessage(m, R.string.manualCountIvalid);
                m.claim(R.id.btn15, cards(7, DIAMONDS, 8, DIAMONDS));
                assertMessage(m, R.string.manualCountNextPoints);
                m.claim(R.id.btnPair, cards(7, CLUBS, 7, DIAMONDS));
                assertEquals("Your Hand: 4 points", text(m, R.id.manualCountHeader));
                m.claim(R.id.btn15, cards(8, DIAMONDS, 7, DIAMONDS));
                assertMessage(m, R.string.manualCountDuplicate);
                m.app.screenshot("manual-count-user");
                int missed = user.getMissedPoints();
                int all = PointerChecker.getPointsFromCardCountData(m.counting().full);
                m.countView().findViewById(R.id.doneButton).performClick();
                assertEquals(userBefore + 4, user.getScore());
                assertEquals(missed + all - 4, user.getMissedPoints());
                userCounted = true;
            } else if (header.startsWith("Grandpa's Hand")) {
                int counted = PointerChecker.getPointsFromCardCountData(m.counting().selected);
                assertEquals("Grandpa's Hand: " + counted + " points", header);
                assertTrue(counted > 0 && !m.countView().findViewById(R.id.manualCountButtons).isShown());
                m.app.screenshot("manual-count-grandpa");
                m.countView().findViewById(R.id.doneButton).performClick();
                assertEquals(grandpaBefore + counted, grandpa.getScore());
                grandpaCounted = true;
            } else {
                m.move();
            }
            m.app.idle(500);
            assertScoreShown(m);
        }
    }

    /**
     * MUGGINS: the user takes none of their pegging points and Grandpa calls muggins on them;
     * they take him to 121, and once the user presses Ok the match ends with the lose screen.
     */
    @Test
    public void grandpasPeggingMugginsToWinEndsTheMatchAfterOk() throws Exception {
        MatchPlayer m = MatchPlayer.newGame(Statics.Difficulty.HARD, Statics.CountMode.MUGGINS);
        stackedDeal(m, false);
        Score grandpa = m.pone().getScore();
        int points, mugs;
        do {
            // At HARD, Grandpa lets a point go 2 times in 1000 (PointerChecker.adjustPoints): then
            // the next points to take serve.
            if (m.phase() == Phase.OK) {
                m.tap("Ok");
            }
            untilPointsToTake(m);
            points = sum(m.user().getFullPoints());
            mugs = grandpa.getMuggins();
            // Grandpa stands that many points short of the game, from hands played before.
            int earlier = ReflectionHelpers.getField(grandpa, "gamescore");
            ReflectionHelpers.setField(grandpa, "gamescore", earlier + 121 - points - grandpa.getScore());
            m.tap("Done");
            m.app.idle(1000);
        } while (grandpa.getScore() < 121);
        assertEquals(Phase.OK, m.phase());
        assertTrue(text(m, R.id.messengerPoneText), text(m, R.id.messengerPoneText).startsWith("Muggins called:"));
        assertEquals(121, grandpa.getScore());
        assertEquals(points, grandpa.getMuggins() - mugs);
        m.tap("Ok");
        for (int i = 0; i < 20 && !(m.app.top() instanceof GameLoseActivity); i++) {
            m.app.idle(1000);
        }
        assertTrue(m.app.top().toString(), m.app.top() instanceof GameLoseActivity);
    }

    /**
     * MUGGINS on a count: the user calls muggins on Grandpa's hand (a combination he counted is
     * refused as claimed), what he missed goes to the user and his own count still to him; a
     * hand the user leaves uncounted is mugged by Grandpa, the points going to him.
     */
    @Test
    public void mugginsOnACountGivesTheMissedPointsToTheClaimer() throws Exception {
        MatchPlayer m = MatchPlayer.newGame(Statics.Difficulty.HARD, Statics.CountMode.MUGGINS);
        stackedDeal(m, true);
        boolean userMugged = false, grandpaMugged = false;
        while (!(userMugged && grandpaMugged)) {
            m.playUntil(Phase.MANUAL_COUNT);
            String header = text(m, R.id.manualCountHeader);
            Score user = m.user().getScore(), grandpa = m.pone().getScore();
            int userBefore = user.getScore(), grandpaBefore = grandpa.getScore();
            if (header.startsWith("Grandpa's Hand")) {
                ManualCountData.ManualCountItem item = m.counting();
                int counted = PointerChecker.getPointsFromCardCountData(item.selected);
                CardCountData missed = MissedPointUtils.checkForMissed(item.full, item.selected);
                m.countView().findViewById(R.id.mugginsButton).performClick();
                assertMessage(m, R.string.selectCardsMuggins);
                m.claim(R.id.btnPair, item.selected.getPairs().get(0));
                assertMessage(m, R.string.manualCountDuplicate);
                for (List<Card> cards : missed.getFifteens()) {
                    m.claim(R.id.btn15, cards);
                }
                for (List<Card> cards : missed.getPairs()) {
                    m.claim(R.id.btnPair, cards);
                }
                m.countView().findViewById(R.id.doneButton).performClick();
                assertEquals(grandpaBefore + counted, grandpa.getScore());
                assertEquals(userBefore + 2 * missed.getFifteens().size() + 2 * missed.getPairs().size(), user.getScore());
                userMugged = true;
            } else if (header.startsWith("Your Hand")) {
                int all = PointerChecker.getPointsFromCardCountData(m.counting().full);
                m.countView().findViewById(R.id.doneButton).performClick();
                m.app.idle(500);
                assertEquals(userBefore, user.getScore());
                assertTrue(m.app.texts().toString(), m.app.texts().stream().anyMatch(t -> t.startsWith("Mugged: ")));
                m.app.screenshot("muggins-count-grandpa");
                m.countView().findViewById(R.id.doneButton).performClick();
                assertEquals(grandpaBefore + all, grandpa.getScore());
                assertEquals(all, grandpa.getMuggins());
                grandpaMugged = true;
            } else {
                m.move();
            }
            m.app.idle(500);
            assertScoreShown(m);
        }
    }

    /**
     * The first deal, stacked. To count: the user keeps 7 8 7 8 (and throws 2 3), Grandpa holds
     * the four fives with a king and a queen, so both hands score with any starter. To peg: the
     * user keeps Q K Q K (and throws J J), Grandpa holds J Q K J Q K, so most cards pair or run.
     */
    private static void stackedDeal(MatchPlayer m, boolean toCount) throws Exception {
        m.playUntil(Phase.DISCARD);
        if (toCount) {
            m.redeal(cards(2, CLUBS, 3, CLUBS, 7, DIAMONDS, 8, DIAMONDS, 7, CLUBS, 8, CLUBS),
                    cards(5, SPADES, 5, HEARTS, 5, DIAMONDS, 5, CLUBS, 13, SPADES, 12, SPADES));
        } else {
            m.redeal(cards(11, SPADES, 11, HEARTS, 12, SPADES, 12, HEARTS, 13, SPADES, 13, HEARTS),
                    cards(11, DIAMONDS, 12, DIAMONDS, 13, DIAMONDS, 11, CLUBS, 12, CLUBS, 13, CLUBS));
        }
    }

    /**
     * Plays on to the next time the user has pegging points to take, playing for them: a card
     * that scores on the pile when there is one.
     */
    private static MatchPlayer untilPointsToTake(MatchPlayer m) throws Exception {
        Phase p;
        while ((p = m.playUntil(Phase.POINTS, Phase.PLAY)) == Phase.PLAY || sum(m.user().getFullPoints()) == 0) {
            if (p != Phase.PLAY || !playForPoints(m)) {
                m.move();
            }
        }
        return m;
    }

    /** At PLAY: plays a card that scores on the pile, if the user holds one, and says if it did. */
    private static boolean playForPoints(MatchPlayer m) {
        for (CardImage c : m.cards(m.user().getHand())) {
            Hand pile = new Hand();
            m.game().getCurrentPile().arrayListCopy().forEach(pile::addCard);
            pile.addCard(c.getCard());
            int count = m.game().getScore31().getScore() + Math.min(10, c.getCard().getValue());
            if (count <= 31 && PointerChecker.checkForPoints(new int[13], pile, count) > 0) {
                m.drag(c, R.id.play_drop_target);
                return true;
            }
        }
        return false;
    }

    /** The score views show both scores, and each side's front peg stands in hole score + 1. */
    private static void assertScoreShown(MatchPlayer m) {
        int[] scores = {m.user().getScore().getScore(), m.pone().getScore().getScore()};
        assertEquals(String.valueOf(scores[0]), text(m, R.id.scoreUI));
        assertEquals(String.valueOf(scores[1]), text(m, R.id.scorePone));
        List<Integer> pegs = pegs(m);
        assertEquals(Arrays.asList(scores[0] + 1, scores[1] + 1), Arrays.asList(pegs.get(1), pegs.get(3)));
    }

    /** The holes of the user's two pegs, then Grandpa's, each pair rear first. */
    private static List<Integer> pegs(MatchPlayer m) {
        List<Integer> out = new ArrayList<>();
        for (int p = 1; p <= 2; p++) {
            int a = ReflectionHelpers.getField(ReflectionHelpers.getField(m.view(R.id.board), "p" + p + "Peg1"), "location");
            int b = ReflectionHelpers.getField(ReflectionHelpers.getField(m.view(R.id.board), "p" + p + "Peg2"), "location");
            out.addAll(Arrays.asList(Math.min(a, b), Math.max(a, b)));
        }
        return out;
    }

    private static void assertMessage(MatchPlayer m, int id) {
        assertEquals(m.app.top().getString(id), text(m, R.id.manualCountMessage));
    }

    private static String text(MatchPlayer m, int id) {
        return ((TextView) m.view(id)).getText().toString();
    }

    private static int sum(int[] points) {
        int s = 0;
        for (int p : points) {
            s += p;
        }
        return s;
    }

    private static List<Card> cards(int... valueSuit) {
        return MatchPlayer.hand(valueSuit).arrayListCopy();
    }
}
