/*
 * Simulates a computer player overlooking scoring items, and lists what a player left out of a
 * count. getCardCountDataFromDifficulty copies each fifteen, pair and run, plus the flush and the
 * nobs, from a full count, and drops each one on its own random draw with odds set by difficulty.
 * checkForMissed compares a full count with a player's selected count and keeps only the unmatched
 * items. hasData reports whether a count holds any item.
 */
package lanmetor.countutils;

import lanmetor.model.Card;

import dalvivex.activities.Statics;

import java.util.ArrayList;
import java.util.Random;

public class MissedPointUtils {

    /**
     * The limits are thousandths passed to doNotMiss: 1 for HARD, 10 for MEDIUM and 50 for any
     * other difficulty, so each item is dropped with odds of 2, 11 or 51 in 1000.
     */
    public static CardCountData getCardCountDataFromDifficulty(CardCountData fromCcd,
                                                               Statics.Difficulty difficulty) {
        CardCountData toCcd = new CardCountData();
        int missedOddsLimit;

        switch (difficulty) {
            case HARD:
                missedOddsLimit = 1;
                break;
            case MEDIUM:
                missedOddsLimit = 10;
                break;
            default:
                missedOddsLimit = 50;
        }

        // One clock-seeded Random is shared by all five copies, so the order of these calls
        // decides which draw each item gets.
        Random r = new Random(System.currentTimeMillis());

        MissedPointUtils.copy15s(fromCcd, toCcd, r, missedOddsLimit);
        MissedPointUtils.copyPairs(fromCcd, toCcd, r, missedOddsLimit);
        MissedPointUtils.copyRuns(fromCcd, toCcd, r, missedOddsLimit);
        MissedPointUtils.copyFlush(fromCcd, toCcd, r, missedOddsLimit);
        MissedPointUtils.copyNobs(fromCcd, toCcd, r, missedOddsLimit);

        return toCcd;
    }

    // Returns true if given a random number we should not miss the hand
    private static boolean doNotMiss(Random r, int missedOddsLimit) {
        // The cast gives an integer from 0 to 999, and values above the limit keep the item; a
        // limit of 10 misses on 0 to 10, which is 11 chances in 1000.
        return ((int) (1000.0 * r.nextDouble())) > missedOddsLimit;
    }

    // Copies the fifteens that are not missed
    private static void copy15s(CardCountData fromCcd, CardCountData toCcd,
                                     Random r, int missedOddsLimit) {
        ArrayList<ArrayList<Card>> fromFifteens = fromCcd.getFifteens();
        // When the source list is null, the target is left unset rather than given an empty list.
        if (fromFifteens == null) {
            return;
        }
        ArrayList<ArrayList<Card>> toFifteens = new ArrayList<>();

        for (ArrayList<Card> hand : fromFifteens) {
            // Beyond two cards, the limit is multiplied by the card count minus one: at MEDIUM a
            // three-card fifteen gets limit 20 and a four-card one gets 30, so the miss odds are
            // 21 and 31 in 1000.
            int fifteenLimit = missedOddsLimit;

            // If it's a 3-Card-15 have twice the chance to miss it
            if (hand.size() > 2) {
                fifteenLimit *= (hand.size() - 1);
            }

            if (doNotMiss(r, fifteenLimit)) {
                toFifteens.add(hand);
            }
        }

        toCcd.setFifteens(toFifteens);
    }

    // Copies the pairs that are not missed
    private static void copyPairs(CardCountData fromCcd, CardCountData toCcd,
                                     Random r, int missedOddsLimit) {
        ArrayList<ArrayList<Card>> fromPairs = fromCcd.getPairs();
        if (fromPairs == null) {
            return;
        }
        ArrayList<ArrayList<Card>> toPairs = new ArrayList<>();

        // Each pair is kept or dropped by its own draw.
        for (ArrayList<Card> hand : fromPairs) {
            if (doNotMiss(r, missedOddsLimit)) {
                toPairs.add(hand);
            }
        }

        toCcd.setPairs(toPairs);
    }

    // Copies the runs that are not missed
    private static void copyRuns(CardCountData fromCcd, CardCountData toCcd,
                                     Random r, int missedOddsLimit) {
        ArrayList<ArrayList<Card>> fromRuns = fromCcd.getRuns();
        if (fromRuns == null) {
            return;
        }
        ArrayList<ArrayList<Card>> toRuns = new ArrayList<>();

        for (ArrayList<Card> hand : fromRuns) {
            if (doNotMiss(r, missedOddsLimit)) {
                toRuns.add(hand);
            }
        }

        toCcd.setRuns(toRuns);
    }

    // Copies the flush if it is not missed
    private static void copyFlush(CardCountData fromCcd, CardCountData toCcd,
                                      Random r, int missedOddsLimit) {
        // The flush is a single item, so one draw keeps or drops all of its cards.
        ArrayList<Card> flush = fromCcd.getFlush();
        if (flush == null) {
            return;
        }

        if (doNotMiss(r, missedOddsLimit)) {
            toCcd.setFlush(flush);
        }
    }

    // Copies the nobs if it is not missed
    private static void copyNobs(CardCountData fromCcd, CardCountData toCcd,
                                      Random r, int missedOddsLimit) {
        // Nobs, like the flush, is kept or dropped by one draw.
        if (fromCcd.getKnobs() == null) {
            return;
        }

        if (doNotMiss(r, missedOddsLimit)) {
            toCcd.setKnobs(fromCcd.getKnobs());
        }
    }

/*************************************************************************
 * checkForMissed functions
 ************************************************************************/

    private static ArrayList<ArrayList<Card>>
    getMissed(ArrayList<ArrayList<Card>> full,
              ArrayList<ArrayList<Card>> sel) {

        // Returns each combo in full that has no matching combo in sel. A selected combo matches
        // when contains finds every one of its cards in the full combo, so a subset, such as one
        // card of a pair, counts as a match. A null full gives an empty list, and a null sel
        // reports every combo as missed.
        ArrayList<ArrayList<Card>> missed = new ArrayList<>();

        if (full == null) {
            return missed;
        }

        for (ArrayList<Card> hand : full) {
            boolean missing = true;

            if (sel != null) {
                for (ArrayList<Card> sHand : sel) {
                    boolean foundHand = true;

                    for (Card c : sHand) {
                        if (!hand.contains(c)) {
                            foundHand = false;
                        }
                    }

                    if (foundHand) {
                        missing = false;
                        break;
                    }
                }
            }

            if (missing) {
                missed.add(hand);
            }
        }

        return missed;
    }

    // Inputs are two CardCountData objects, one is the full list of hand
    // points, the other is the list of selected hand points. The returned
    // value is a CardCountData object containing only the hand points that
    // are missed.
    public static CardCountData checkForMissed(CardCountData fullCcd,
                                               CardCountData selectedCcd) {
        CardCountData toCcd = new CardCountData();

        // If either side is null the result is empty, rather than every item being reported as
        // missed.
        if (fullCcd == null || selectedCcd == null) {
            return toCcd;
        }

        toCcd.setFifteens(getMissed(fullCcd.getFifteens(),
                selectedCcd.getFifteens()));
        toCcd.setPairs(getMissed(fullCcd.getPairs(),
                selectedCcd.getPairs()));
        toCcd.setRuns(getMissed(fullCcd.getRuns(),
                selectedCcd.getRuns()));
        // Any selected flush counts as finding the full one, whatever its cards.
        if (fullCcd.getFlush() != null && selectedCcd.getFlush() == null) {
            toCcd.setFlush(fullCcd.getFlush());
        }
        // Nobs counts as missed when the full count has it and it does not equal the selected
        // value, which includes the case where the selection has none.
        if (fullCcd.getKnobs() != null &&
                !fullCcd.getKnobs().equals(selectedCcd.getKnobs())) {
            toCcd.setKnobs(fullCcd.getKnobs());
        }

        return toCcd;
    }

    /**
     * True if any of fifteens, pairs, runs or flush is non-empty or nobs is set; ccd itself must
     * not be null.
     */
    public static boolean hasData(CardCountData ccd) {
        boolean ret = false;

        if (hasData(ccd.getFifteens()) || hasData(ccd.getPairs()) ||
                hasData(ccd.getRuns()) || hasData(ccd.getFlush()) ||
                (ccd.getKnobs() != null)) {
            ret = true;
        }

        return ret;
    }

    /**
     * The raw type lets the same check serve the lists of combos and the flush card list; a null
     * list and an empty list both count as no data.
     */
    private static boolean hasData(ArrayList ccdList) {
        return (ccdList != null && ccdList.size() > 0);
    }
}
