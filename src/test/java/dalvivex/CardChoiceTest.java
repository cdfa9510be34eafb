package dalvivex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dalvivex.MatchPlayer.Phase;
import dalvivex.activities.Statics;
import view.CardImage;

import lanmetor.countutils.AutoPlay;
import lanmetor.model.Card;
import lanmetor.model.Hand;

import static dalvivex.MatchPlayer.CLUBS;
import static dalvivex.MatchPlayer.DIAMONDS;
import static dalvivex.MatchPlayer.HEARTS;
import static dalvivex.MatchPlayer.SPADES;
import static dalvivex.MatchPlayer.hand;
import static org.junit.Assert.assertEquals;

/** The computer's pegging card (AutoPlay), and what PlayerControlAI tells it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class CardChoiceTest {
    private final AutoPlay autoPlay = new AutoPlay();

    /** On A A (count 8) a third ace is a pair royal, 6 points, more than the 7's fifteen for 2. */
    @Test
    public void pairRoyalScoresSixNotTwo() {
        Hand pile = hand(6, CLUBS, 1, CLUBS, 1, SPADES);
        Hand hand = hand(7, HEARTS, 1, HEARTS);
        assertEquals("A♥", autoPlay.getAutoPlayCard(pile, hand, 8).toString());
        assertEquals("A♥", autoPlay.getAutoPlayCardHard(pile, hand, 8, new Hand(), false).toString());
    }

    /** With nothing to score on 11, a king would make 21 (a ten-card answer makes 31): play the 9. */
    @Test
    public void avoidsMakingTwentyOneWithATenCard() {
        Hand pile = hand(13, SPADES, 1, DIAMONDS);
        Hand hand = hand(13, HEARTS, 2, CLUBS, 3, CLUBS, 9, CLUBS);
        assertEquals("9♣", autoPlay.getAutoPlayCard(pile, hand, 11).toString());
    }

    /**
     * On 5 8 (count 13) the 10 makes 23, where no 9 can follow for 8 9 10 (32 is over 31); the 9
     * invites a 7, the 6 a 7 for a run of four. The hard play sees the 10 as the safe one.
     */
    @Test
    public void runRiskCountsOnlyCardsThatFitUnder31() {
        Hand pile = hand(5, CLUBS, 8, DIAMONDS);
        Hand hand = hand(9, CLUBS, 6, SPADES, 10, HEARTS);
        assertEquals("10♥", autoPlay.getAutoPlayCardHard(pile, hand, 13, new Hand(), false).toString());
    }

    /**
     * In a hand Grandpa deals, the user leads high and runs out of cards while Grandpa still holds
     * 9 J J: told the user is out, Grandpa plays his jacks together first (PlayerControlAI passes
     * the user's play state, not his own).
     */
    @Test
    public void grandpaPlaysHisPairFirstOnceTheUserIsOut() throws Exception {
        MatchPlayer m = MatchPlayer.newGame(Statics.Difficulty.MEDIUM, Statics.CountMode.AUTO);
        while (m.playUntil(Phase.DISCARD) == Phase.DISCARD && m.user().getIsDealer()) {
            m.playUntil(Phase.COUNT);
            m.move();
        }
        m.redeal(hand(1, SPADES, 1, HEARTS, 1, CLUBS, 3, CLUBS, 4, CLUBS, 10, SPADES).arrayListCopy(),
                hand(6, HEARTS, 7, DIAMONDS, 9, CLUBS, 10, DIAMONDS, 11, HEARTS, 11, DIAMONDS).arrayListCopy());
        m.played.clear();
        while (m.playUntil(Phase.PLAY, Phase.COUNT) == Phase.PLAY) {
            CardImage highest = null;
            for (CardImage c : m.cards(m.user().getHand())) {
                if (m.game().getScore31().getScore() + Math.min(10, c.getCard().getValue()) <= 31) {
                    highest = c;
                }
            }
            m.drag(highest, R.id.play_drop_target);
        }
        List<String> grandpas = new ArrayList<>();
        for (Card c : m.played) {
            if (Arrays.asList("9♣", "10♦", "J♥", "J♦").contains(c.toString())) {
                grandpas.add(c.toString());
            }
        }
        assertEquals("[10♦, J♥, J♦, 9♣]", grandpas.toString());
    }
}
