package dalvivex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import dalvivex.activities.Statics;
import lanmetor.analyzer.OptimalData;
import lanmetor.countutils.CribSelector;
import lanmetor.model.Hand;

import static dalvivex.MatchPlayer.CLUBS;
import static dalvivex.MatchPlayer.DIAMONDS;
import static dalvivex.MatchPlayer.HEARTS;
import static dalvivex.MatchPlayer.SPADES;
import static dalvivex.MatchPlayer.hand;
import static org.junit.Assert.assertEquals;

/** The computer's discard to the crib (CribSelector), by difficulty. */
@RunWith(RobolectricTestRunner.class)
public class DiscardChoiceTest {
    private final CribSelector selector = new CribSelector(RuntimeEnvironment.getApplication());

    /**
     * The hard discard weighs the crib with the throw tables, which are laid out by rank, as the
     * discard analyzer reads them: as pone it throws 9 K, the analyzer's best, and keeps its 5
     * out of the dealer's crib.
     */
    @Test
    public void hardDiscardIsTheAnalyzersBest() {
        Hand h = hand(1, CLUBS, 2, CLUBS, 3, HEARTS, 5, SPADES, 9, HEARTS, 13, CLUBS);
        ArrayList<OptimalData> all = selector.getAllPossibleDiscards(h, false);
        Collections.sort(all);
        assertEquals("[9♥, K♣]", cards(all.get(0).discard));
        assertEquals("[9♥, K♣]", cards(selector.getAutoSelectCrib(h, false, Statics.Difficulty.HARD.ordinal())));
    }

    /**
     * The easy discard takes the best of its scores even when all are below zero, as a pone's
     * often are: throwing Q K counts as handing the dealer a pair of tens (-2), throwing 3 7 costs
     * nothing.
     */
    @Test
    public void easyPoneDiscardTakesItsBestScoreBelowZeroToo() {
        Hand h = hand(3, CLUBS, 7, HEARTS, 9, DIAMONDS, 10, DIAMONDS, 12, SPADES, 13, SPADES);
        assertEquals("[3♣, 7♥]", cards(selector.getAutoSelectCrib(h, false, Statics.Difficulty.EASY.ordinal())));
    }

    private static String cards(Hand h) {
        return h.arrayListCopy().toString();
    }
}
