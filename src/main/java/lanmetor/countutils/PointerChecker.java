/*
 * Scores plays and hands. checkForPoints totals the points that the newest card on a pile earns,
 * using runPoints and pairPoints on the top of the pile, and records each kind in an array indexed
 * by Score.PointTypePeg ordinals. getPointsFromCardCountData totals a counted hand. adjustPoints
 * randomly zeroes array entries by difficulty, and hasPoints tests what remains.
 */
package lanmetor.countutils;

import lanmetor.model.Card;
import lanmetor.model.Hand;
import lanmetor.model.Score;

import dalvivex.activities.Statics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class PointerChecker {

    /**
     * Slot indexes matching the ordinals that checkForPoints writes into the points array.
     */
    public static final int FIFTEEN_INDEX = Score.PointTypePeg.FIFTEEN.ordinal();
    public static final int THIRTY_ONE_INDEX = Score.PointTypePeg.THIRTY_ONE.ordinal();
    public static final int RUN_3_INDEX = Score.PointTypePeg.RUN_3.ordinal();
    public static final int RUN_4_INDEX = Score.PointTypePeg.RUN_4.ordinal();
    public static final int RUN_5_INDEX = Score.PointTypePeg.RUN_5.ordinal();
    public static final int RUN_6_INDEX = Score.PointTypePeg.RUN_6.ordinal();
    public static final int RUN_7_INDEX = Score.PointTypePeg.RUN_7.ordinal();
    public static final int PAIR_2_INDEX = Score.PointTypePeg.PAIR_2.ordinal();
    public static final int PAIR_3_INDEX = Score.PointTypePeg.PAIR_3.ordinal();
    public static final int PAIR_4_INDEX = Score.PointTypePeg.PAIR_4.ordinal();

    /**
     * pile holds played cards with the newest last, and score31 is the running total after that
     * card; only the slots that score are written, and the rest keep what the caller passed.
     * Example: cards 4, 6, 5 at a total of 15 give 2 for the fifteen plus 3 for the run, so 5 is
     * returned.
     */
    public static int checkForPoints(int[] points , Hand pile , int score31) {

        int pts = 0;

        // check for 15 / 31
        if ( score31 == 15 ) { pts = 2; points[Score.PointTypePeg.FIFTEEN.ordinal()] = 2; } else
        if ( score31 == 31 ) { pts = 2; points[Score.PointTypePeg.THIRTY_ONE.ordinal()] = 2; }

        // have a new card on top of the pile , check if its build a run

        int ptsRun = runPoints(pile);
        if ( ptsRun > 2 ) {
            pts += ptsRun;
            switch ( ptsRun ) {
                case 4: { points[Score.PointTypePeg.RUN_4.ordinal()] = ptsRun; } break;
                case 5: { points[Score.PointTypePeg.RUN_5.ordinal()] = ptsRun; } break;
                case 6: { points[Score.PointTypePeg.RUN_6.ordinal()] = ptsRun; } break;
                case 7: { points[Score.PointTypePeg.RUN_7.ordinal()] = ptsRun; } break;
                // Three-card runs land here, as would any length the cases above don't list.
                default: { points[Score.PointTypePeg.RUN_3.ordinal()] = ptsRun; } break;
            }

        }

        // check for pairs

        int ptsPair = pairPoints(pile);
        // The count is how many cards under the top card match it: 1, 2 and 3 score 2, 6 and 12,
        // and any other count adds nothing.
        switch ( ptsPair ) {
            case 1: { pts += 2; points[Score.PointTypePeg.PAIR_2.ordinal()] = 2; } break;
            case 2: { pts += 6; points[Score.PointTypePeg.PAIR_3.ordinal()] = 6; } break;
            case 3: { pts += 12; points[Score.PointTypePeg.PAIR_4.ordinal()] = 12; } break;
        }

        return pts;
    }

    /**
     * Returns the length of the longest run among the top cards, or 0. Each window of three or
     * more cards, grown downward from the top, is sorted and must climb by one with no gap or
     * repeat; a failing window doesn't stop larger ones being tried. Example: 7, 3, 5, 4 (4 on
     * top) gives 3, because adding the 7 leaves a gap.
     */
    public static int runPoints( Hand hand ) {
        int count = 0;

        if ( hand.size() < 3 ) {
            return count;
        }

        int nt = 0;
        List<Integer> vals = new ArrayList<>();

        for ( int c = hand.size()-1 ; c > -1 ; c-- ) {

            int value = hand.getCard(c).getValue();

            vals.add(value);

            if ( ++nt > 2 ) {
                Collections.sort(vals);
                int c2 = vals.get(0);
                boolean found = true;
                for ( int c3 = 1 ; c3 < vals.size() ; c3++ ) {
                    if ( (c2+1) == vals.get(c3) ) {
                        c2 = vals.get(c3);
                    } else {
                        found = false;
                        break;
                    }
                }
                if ( found ) {
                    count = vals.size();
                }

            }

        } // end for loop

        return count;
    }

    /**
     * Counts the cards directly under the top one that share its value, stopping at the first
     * different card; 9, 5, 5, 5 gives 2.
     */
    public static int pairPoints( Hand hand ) {
        int count = 0;

        if ( hand.size() < 2 ) {
            return count;
        }

        int lastVal = hand.getCard(hand.size()-1).getValue();

        for ( int c = hand.size()-2 ; c > -1 ; c-- ) {

            // no pairs, lets get out of here
            if ( lastVal != hand.getCard(c).getValue() ) {
                break;
            }

            count++;
            lastVal = hand.getCard(c).getValue();

        }

        return count;
    }

    /**
     * Fifteens score 2 each, flush cards and run cards 1 each, and knobs 1, while pair groups of
     * 2, 3 or 4 cards score 2, 6 or 12. getPairs and getRuns are iterated with no null check.
     */
    public static int getPointsFromCardCountData(CardCountData data) {
        int pts = 0;

        ArrayList<ArrayList<Card>> fifteens = data.getFifteens();
        if ( fifteens != null ) {
            pts += ( fifteens.size() * 2 );
        }

        ArrayList<Card> flush = data.getFlush();
        if ( flush != null ) {
            pts += flush.size();
        }

        if ( data.getKnobs() != null ) {
            pts += 1;
        }

        for ( ArrayList<Card> cards : data.getPairs() ) {
            int size = cards.size();
            switch ( size ) {
                case 2: pts += 2; break;
                case 3: pts += 6; break;
                case 4: pts += 12; break;
            }
        }

        for ( ArrayList<Card> cards : data.getRuns() ) {
            pts += cards.size();
        }

        return pts;
    }

    /**
     * Each slot is cleared on its own when the truncated nextDouble()*1000, from 0 to 999, is at
     * most odds, a chance of (odds+1)/1000: 2 on HARD, 11 on MEDIUM and 51 otherwise.
     */
    public static void adjustPoints( int[] points , Statics.Difficulty difficulty ) {
        Random r = new Random(System.currentTimeMillis());
        int odds;

        switch ( difficulty ) {
            case HARD: { odds = 1; } break;
            case MEDIUM: { odds = 10; } break;
            default: { odds = 50; } break;
        }

        for ( int c = 0 ; c < points.length ; c++ ) {
            boolean take = ( ((int)(r.nextDouble()*1000)) <= odds );
            if ( take ) {
                points[c] = 0;
            }
        }

    }

    public static boolean hasPoints( int[] points ) {
        boolean found = false;
        for ( int i : points ) {
            if ( i > 0 ) {
                found = true;
                break;
            }
        }
        return found;
    }
}
