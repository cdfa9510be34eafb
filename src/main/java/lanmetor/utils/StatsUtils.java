/*
 * Holds two fixed tables of stats resource ids and a lookup that turns a ranking view id into the
 * string resource used as its label. sortOrdersLabelsIds lists 31 string ids and rankIds lists 30
 * view ids in a different order, so a position in one array does not name the same stat in the
 * other. getLabelForId keeps no state and returns a string id for every input.
 */
package lanmetor.utils;

import dalvivex.R;

/**
 * Utility class for Stats
 */

public class StatsUtils {
    /**
     * Position i gives the i-th label in this order: for example, index 0 is R.string.rating and
     * index 3 is R.string.scoreMargin.
     */
    final public static int[] sortOrdersLabelsIds =
            {R.string.rating, R.string.winPct, R.string.avgScore, R.string.scoreMargin,
                    R.string.avgHand, R.string.avgCrib, R.string.avgPeg, R.string.totalWins,
                    R.string.dblSkunks, R.string.skunks, R.string.stinkHoles, R.string.stolenCribs,
                    R.string.hands16, R.string.hands17, R.string.hands18, R.string.hands20, R.string.hands21,
                    R.string.hands22, R.string.hands23, R.string.hands24, R.string.hands28, R.string.hands29,
                    R.string.bestLead, R.string.bestComeback, R.string.bestMuggins, R.string.bestHand, R.string.bestCrib,
                    R.string.bestPeg, R.string.bestHandCribPeg, R.string.bestHandCrib, R.string.mostLeadChanges};

    /**
     * View ids of the ranking entries, and each of them has a case in getLabelForId.
     */
    final public static int[] rankIds =
            {R.id.winPctRanking, R.id.ratingRanking, R.id.leadChangesRanking, R.id.scoreRanking,
                    R.id.skunkRanking, R.id.dblSkunkRanking, R.id.stolenRanking,
                    R.id.stinkholesRanking, R.id.avgScoreRanking, R.id.avgHandRanking,
                    R.id.avgCribRanking, R.id.avgPegRanking, R.id.bestHandRanking,
                    R.id.bestCribRanking, R.id.bestPegRanking, R.id.bestHandCribRanking,
                    R.id.bestHandCribPegRanking, R.id.bestLeadRanking, R.id.bestComebackRanking,
                    R.id.bestMugginsRanking, R.id.total16sRanking, R.id.total17sRanking,
                    R.id.total18sRanking, R.id.total20sRanking, R.id.total21sRanking,
                    R.id.total22sRanking, R.id.total23sRanking, R.id.total24sRanking,
                    R.id.total28sRanking, R.id.total29sRanking};

    public static int getLabelForId(int id) {
        // -1 marks that no case matched, and it is replaced by the fallback label before
        // returning.
        int labelId = -1;
        switch (id) {
            case R.id.winPctRanking:
                labelId = R.string.winPct;
                break;
            case R.id.ratingRanking:
                labelId = R.string.rating;
                break;
            case R.id.avgScoreRanking:
                labelId = R.string.avgScore;
                break;
            case R.id.avgHandRanking:
                labelId = R.string.avgHand;
                break;
            case R.id.avgCribRanking:
                labelId = R.string.avgCrib;
                break;
            case R.id.avgPegRanking:
                labelId = R.string.avgPeg;
                break;
            // The score ranking is labelled with the total-wins string, the same string that is
            // used as the fallback.
            case R.id.scoreRanking:
                labelId = R.string.totalWins;
                break;
            case R.id.skunkRanking:
                labelId = R.string.skunks;
                break;
            case R.id.dblSkunkRanking:
                labelId = R.string.dblSkunks;
                break;
            // mugginsRanking, missedRanking and mostMissedRanking have cases here but are not
            // listed in rankIds.
            case R.id.mugginsRanking:
                labelId = R.string.muggins;
                break;
            case R.id.missedRanking:
                labelId = R.string.missed;
                break;
            case R.id.stolenRanking:
                labelId = R.string.stolenCribs;
                break;
            case R.id.stinkholesRanking:
                labelId = R.string.stinkHoles;
                break;
            case R.id.bestHandRanking:
                labelId = R.string.bestHand;
                break;
            case R.id.bestCribRanking:
                labelId = R.string.bestCrib;
                break;
            case R.id.bestPegRanking:
                labelId = R.string.bestPeg;
                break;
            case R.id.bestHandCribRanking:
                labelId = R.string.bestHandCrib;
                break;
            case R.id.bestHandCribPegRanking:
                labelId = R.string.bestHandCribPeg;
                break;
            case R.id.bestLeadRanking:
                labelId = R.string.bestLead;
                break;
            case R.id.leadChangesRanking:
                labelId = R.string.mostLeadChanges;
                break;
            case R.id.bestComebackRanking:
                labelId = R.string.bestComeback;
                break;
            case R.id.bestMugginsRanking:
                labelId = R.string.bestMuggins;
                break;
            // Shares R.string.missed with missedRanking, so two ranking ids get the same label.
            case R.id.mostMissedRanking:
                labelId = R.string.missed;
                break;
            case R.id.total16sRanking:
                labelId = R.string.hands16;
                break;
            case R.id.total17sRanking:
                labelId = R.string.hands17;
                break;
            case R.id.total18sRanking:
                labelId = R.string.hands18;
                break;
            case R.id.total20sRanking:
                labelId = R.string.hands20;
                break;
            case R.id.total21sRanking:
                labelId = R.string.hands21;
                break;
            case R.id.total22sRanking:
                labelId = R.string.hands22;
                break;
            case R.id.total23sRanking:
                labelId = R.string.hands23;
                break;
            case R.id.total24sRanking:
                labelId = R.string.hands24;
                break;
            case R.id.total28sRanking:
                labelId = R.string.hands28;
                break;
            case R.id.total29sRanking:
                labelId = R.string.hands29;
                break;
            default:
                break;

        }
        // Unmatched ids get R.string.totalWins, so the method never returns -1. For example,
        // R.id.total16sRanking yields R.string.hands16, while 0, which is never a resource id,
        // yields R.string.totalWins.
        if (labelId == -1) {
            labelId = R.string.totalWins;
        }
        return labelId;
    }
}
