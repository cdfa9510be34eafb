package lanmetor.analyzer;

import lanmetor.countutils.PointerChecker;
import lanmetor.model.Card;
import lanmetor.model.Hand;
import lanmetor.model.Score;

import java.util.ArrayList;

/**
 * This class is used to perform the optimal analysis of a hand in the play
 *
 */

public class OptimalPlay {

    /**
     * Returns every card from hand that scores the most pegging points on pile, counting only
     * scores of 2 or more. Ties are all kept, and if no card reaches 2 the result is empty. Both
     * inputs are read through copies.
     */
    public static Hand getSubOptimalPlays(Hand pile, Hand hand) {
        Hand plays = new Hand();        // create new hand to hold best choices
        ArrayList<Card> handAl = hand.arrayListCopy();      // get an arraylist of hand
        ArrayList<Card> pileAl = pile.arrayListCopy();      // get an arraylist of pile
        Card c;             // temp card variable used in loop
        int[] pointsArray;      // store all types of points

        // start at 1 so that only hands that score two or more points are looked at
        //  as the human shouldn't be bothered to track all the sub optimal plays
        int maxPoints = 1;
        int totalPoints;

        // for each card in the hand
        for (int i = 0; i < handAl.size(); i++) {
            c = handAl.get(i);
            // find the total points for all types of points
            pointsArray = new int[Score.PointTypePeg.values().length];
            totalPoints = getPilePoints(pointsArray, pileAl, c);


            if (totalPoints > maxPoints) {               // if card creates hand with more points
                plays.clear();                          // clear sub optimal plays
                plays.addCard(c);                       // add card being played
                maxPoints = totalPoints;                // sets new maxPoints to the total points
            } else if (totalPoints == maxPoints) {       // if card creates hand with same number of points
                plays.addCard(c);                       // add to sub optimal plays
            }
        }

        return plays;                                   // return all sub optimal plays
    }

    /**
     * Temporarily appends toPlay to the shared pile list and removes it before returning, so the
     * next candidate sees the original pile.
     */
    private static int getPilePoints(int[] points, ArrayList<Card> pileAl, Card toPlay) {
        Card pc;
        Hand pile;
        int n;
        int score31 = 0;

        pileAl.add(toPlay);     // add hypothetical card to pile

        pile = new Hand();
        pile.addCardAll(pileAl);        // prep pile to give to scoring function

        // count 31
        score31 = 0;
        for (int j = 0; j < pileAl.size(); j++) {        // for all cards in pile
            pc = pileAl.get(j);
            n = pc.getValue();

            // Cards valued above 10 count as 10 toward 31.
            if (n > 10) {
                n = 10;
            }

            score31 += n;
        }

        pileAl.remove(toPlay);       // remove hypothetical card

        // -1 marks a play over 31, which can never beat the starting maxPoints of 1.
        return (score31 > 31) ? -1 : PointerChecker.checkForPoints(points, pile, score31);      //check for points
    }
}
