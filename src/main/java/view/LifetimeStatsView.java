/*
 * Fills a stats screen with two columns of lifetime figures, one from the ui LifetimeStats and one
 * from the pone LifetimeStats, by finding child TextViews by id and setting their text. setData is
 * the entry point: it writes wins, bests, skunks, win percentage, rating and the muggins and
 * missed-points rows, then calls setEvenMoreData for averages and records and setHands for the
 * hand-total rows. Rows whose two values are both zero are set GONE and otherwise set VISIBLE, so
 * the view can be refilled with new stats. setRankLabels and enableRankings work on a separate set
 * of rank TextViews and do not depend on setData.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrera.backend.basicStatsApi.model.StatsRankings;

import lanmetor.utils.StatsUtils;

import dalvivex.R;

import java.util.Locale;

import model.GameData;
import model.LifetimeStats;

public class LifetimeStatsView extends LinearLayout {

    public LifetimeStatsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LifetimeStatsView(Context context) {
        super(context);
    }

    /**
     * Fills the averages and records rows; setData calls it last but one, and it can also be
     * called alone. Every id must resolve among this layout's children, since a missing view gives
     * null and the setText call on it throws. Averages go through parseDouble, counts through
     * String.valueOf.
     */
    public void setEvenMoreData(LifetimeStats ui, LifetimeStats pone) {
        TextView avgScore = (TextView)findViewById(R.id.avgScore);
        avgScore.setText(parseDouble(ui.getAverageScore()));
        TextView avgScorePone = (TextView)findViewById(R.id.avgScorePone);
        avgScorePone.setText(parseDouble(pone.getAverageScore()));

        TextView avgHand = (TextView)findViewById(R.id.avgHand);
        avgHand.setText(parseDouble(ui.getAverageHand()));
        TextView avgHandPone = (TextView)findViewById(R.id.avgHandPone);
        avgHandPone.setText(parseDouble(pone.getAverageHand()));

        TextView avgCrib = (TextView)findViewById(R.id.avgCrib);
        avgCrib.setText(parseDouble(ui.getAverageCrib()));
        TextView avgCribPone = (TextView)findViewById(R.id.avgCribPone);
        avgCribPone.setText(parseDouble(pone.getAverageCrib()));

        TextView avgPeg = (TextView)findViewById(R.id.avgPeg);
        avgPeg.setText(parseDouble(ui.getAveragePeg()));
        TextView avgPegPone = (TextView)findViewById(R.id.avgPegPone);
        avgPegPone.setText(parseDouble(pone.getAveragePeg()));

        TextView stolenCribs = (TextView)findViewById(R.id.stolenCribs);
        stolenCribs.setText(String.valueOf(ui.getStolenCribs()));
        TextView stolenCribsPone = (TextView)findViewById(R.id.stolenCribsPone);
        stolenCribsPone.setText(String.valueOf(pone.getStolenCribs()));

        TextView stinkholes = (TextView)findViewById(R.id.stinkholes);
        stinkholes.setText(String.valueOf(ui.getStinkholes()));
        TextView stinkholesPone = (TextView)findViewById(R.id.stinkholesPone);
        stinkholesPone.setText(String.valueOf(pone.getStinkholes()));

        TextView lLead = (TextView)findViewById(R.id.lLead);
        lLead.setText(String.valueOf(ui.getBiggestLead()));
        TextView lLeadPone = (TextView)findViewById(R.id.lLeadPone);
        lLeadPone.setText(String.valueOf(pone.getBiggestLead()));

        TextView comeback = (TextView)findViewById(R.id.comeback);
        // Comeback is shown as its absolute value, so a stored -17 displays as 17 in either
        // column.
        comeback.setText(String.valueOf(Math.abs(ui.getBiggestComeback())));
        TextView comebackPone = (TextView)findViewById(R.id.comebackPone);
        comebackPone.setText(String.valueOf(Math.abs(pone.getBiggestComeback())));

        TextView blownLead = (TextView)findViewById(R.id.blownLead);
        blownLead.setText(String.valueOf(ui.getBiggestLeadBlown()));
        TextView blownLeadPone = (TextView)findViewById(R.id.blownLeadPone);
        blownLeadPone.setText(String.valueOf(pone.getBiggestLeadBlown()));
    }

    /**
     * One decimal place under Locale.US, so the separator is always a dot whatever the device
     * locale; 12.34 gives "12.3" and 0 gives "0.0".
     */
    private String parseDouble(double x) {
        return String.format(Locale.US, "%.1f", x);
    }

    /**
     * ui always fills the first column and pone the second. The children must already be in this
     * layout before the call, because each lookup result is cast and used without a null check.
     */
    public void setData(LifetimeStats ui, LifetimeStats pone) {
        TextView scoreValue = (TextView)findViewById(R.id.scoreValue);
        scoreValue.setText(String.valueOf(ui.getWins()));
        TextView scorePoneValue = (TextView)findViewById(R.id.scorePoneValue);
        scorePoneValue.setText(String.valueOf(pone.getWins()));

        TextView bestHandValue = (TextView)findViewById(R.id.bestHandValue);
        bestHandValue.setText(String.valueOf(ui.getBestHand()));
        TextView bestHandPone = (TextView)findViewById(R.id.bestHandPone);
        bestHandPone.setText(String.valueOf(pone.getBestHand()));

        TextView bestCribValue = (TextView)findViewById(R.id.bestCribValue);
        bestCribValue.setText(String.valueOf(ui.getBestCrib()));
        TextView bestCribPone = (TextView)findViewById(R.id.bestCribPone);
        bestCribPone.setText(String.valueOf(pone.getBestCrib()));

        TextView bestPegValue = (TextView)findViewById(R.id.bestPegValue);
        bestPegValue.setText(String.valueOf(ui.getBestPeg()));
        TextView bestPegPone = (TextView)findViewById(R.id.bestPegPone);
        bestPegPone.setText(String.valueOf(pone.getBestPeg()));

        // Both skunk rows take their values from ui only: the first column is how often ui was
        // skunked and the second how often ui skunked the opponent; the double-skunk row below
        // follows the same pattern, and pone's skunk counts are not read here.
        TextView skunksValue = (TextView)findViewById(R.id.skunksValue);
        skunksValue.setText(String.valueOf(ui.getGotSkunks()));
        TextView poneSkunksValue = (TextView)findViewById(R.id.poneSkunksValue);
        poneSkunksValue.setText(String.valueOf(ui.getSkunkedOpp()));

        TextView dblSkunksValue = (TextView)findViewById(R.id.dblSkunksValue);
        dblSkunksValue.setText(String.valueOf(ui.getGotDblSkunks()));
        TextView dblPoneSkunksValue = (TextView)findViewById(R.id.dblPoneSkunksValue);
        dblPoneSkunksValue.setText(String.valueOf(ui.getDblSkunkedOpp()));

        TextView winPct = (TextView)findViewById(R.id.winPct);
        winPct.setText(parseDouble(ui.getWinPct()));
        TextView winPctPone = (TextView)findViewById(R.id.winPctPone);
        winPctPone.setText(parseDouble(pone.getWinPct()));

        // Rating is computed twice with the arguments swapped, so each side's score margin is
        // measured against the other side's average.
        setRating(ui, pone, R.id.rating);
        setRating(pone, ui, R.id.ratingPone);

        TextView bestHandCribPegValue = (TextView)findViewById(R.id.bestHandCribPegValue);
        bestHandCribPegValue.setText(String.valueOf(ui.getBestHandCribPeg()));
        TextView bestHandCribPegPone = (TextView)findViewById(R.id.bestHandCribPegPone);
        bestHandCribPegPone.setText(String.valueOf(pone.getBestHandCribPeg()));

        TextView bestHandCribValue = (TextView)findViewById(R.id.bestHandCribValue);
        bestHandCribValue.setText(String.valueOf(ui.getBestHandCrib()));
        TextView bestHandCribPone = (TextView)findViewById(R.id.bestHandCribPone);
        bestHandCribPone.setText(String.valueOf(pone.getBestHandCrib()));

        // Here the id leadChanges takes ui's value and leadChangesValue takes pone's.
        TextView leadChangesValue = (TextView)findViewById(R.id.leadChanges);
        leadChangesValue.setText(String.valueOf(ui.getMostLeadChanges()));
        TextView leadChangesPone = (TextView)findViewById(R.id.leadChangesValue);
        leadChangesPone.setText(String.valueOf(pone.getMostLeadChanges()));

        // Each of the four optional rows below follows one rule: hide its container when both
        // sides are zero, otherwise show it and fill both values. Running totals pass through
        // getIntTotalAbbv to stay short, while the largest single values are printed in full.
        long muggins = ui.getMuggins();
        long mugginsPone = pone.getMuggins();

        if(muggins == 0 && mugginsPone == 0) {
            findViewById(R.id.mugginsContainer).setVisibility(GONE);
        } else {
            findViewById(R.id.mugginsContainer).setVisibility(VISIBLE);

            TextView mugginsValue = (TextView)findViewById(R.id.muggins);
            mugginsValue.setText(getIntTotalAbbv(muggins));
            TextView mugginsPoneValue = (TextView)findViewById(R.id.mugginsPone);
            mugginsPoneValue.setText(getIntTotalAbbv(mugginsPone));
        }

        long largestMuggins = ui.getLargestMuggins();
        long largestMugginsPone = pone.getLargestMuggins();

        if(largestMuggins == 0 && largestMugginsPone == 0) {
            findViewById(R.id.largestMugginsContainer).setVisibility(GONE);
        } else {
            findViewById(R.id.largestMugginsContainer).setVisibility(VISIBLE);

            TextView largestMugginsValue = (TextView)findViewById(R.id.largestMuggins);
            largestMugginsValue.setText(String.valueOf(largestMuggins));
            TextView largestMugginsPoneValue = (TextView)findViewById(R.id.largestMugginsPone);
            largestMugginsPoneValue.setText(String.valueOf(largestMugginsPone));
        }

        long missed = ui.getMissedPoints();
        long missedPone = pone.getMissedPoints();

        if(missed == 0 && missedPone == 0) {
            findViewById(R.id.missedContainer).setVisibility(GONE);
        } else {
            findViewById(R.id.missedContainer).setVisibility(VISIBLE);

            TextView missedValue = (TextView)findViewById(R.id.missed);
            missedValue.setText(getIntTotalAbbv(missed));
            TextView missedPoneValue = (TextView)findViewById(R.id.missedPone);
            missedPoneValue.setText(getIntTotalAbbv(missedPone));
        }

        long largestMissed = ui.getLargestMissedPoints();
        long largestMissedPone = pone.getLargestMissedPoints();

        if(largestMissed == 0 && largestMissedPone == 0) {
            findViewById(R.id.largestMissedContainer).setVisibility(GONE);
        } else {
            findViewById(R.id.largestMissedContainer).setVisibility(VISIBLE);

            TextView largestMissedValue = (TextView)findViewById(R.id.largestMissed);
            largestMissedValue.setText(String.valueOf(largestMissed));
            TextView largestMissedPoneValue = (TextView)findViewById(R.id.largestMissedPone);
            largestMissedPoneValue.setText(String.valueOf(largestMissedPone));
        }

        // Called after the fields above, so one setData call fills every section, including the
        // hand-total rows.
        setEvenMoreData(ui, pone);
        setHands(ui, pone);
    }

    /**
     * ratingView is looked up by viewId, so the same method serves both columns.
     */
    private void setRating(LifetimeStats ui, LifetimeStats pone, int viewId) {
        int numGames = ui.getWins() + ui.getTies() + ui.getLosses();
        // Ties count as wins here: 6 wins, 2 ties and 2 losses make 10 games and a percentage of
        // 80.0. With no games the percentage is 0, which avoids dividing by zero and makes the
        // rating 0.0.
        double winPct = numGames == 0 ? 0 :
                (ui.getWins() + ui.getTies()) * 100.0 / numGames;

        // Positive when ui averages more points per game than pone, negative when less.
        double scoreDifferential = ui.getAverageScore() - pone.getAverageScore();

        // rating: a full game's worth of points adjusted by the average score margin, weighted by win percentage
        double rating = (GameData.MAX_GAME_SCORE + scoreDifferential) * winPct / 100;

        TextView ratingView = (TextView)findViewById(viewId);
        ratingView.setText(parseDouble(rating));
    }

    /**
     * Above 1,000,000 the text is "1mil+"; above 10,000 it is whole thousands, truncated by
     * integer division, plus "k+", so 25,678 gives "25k+" and 1,000,000 itself gives "1000k+"; up
     * to 10,000 inclusive, and for zero or negative values, the number is printed as is.
     */
    private String getIntTotalAbbv(long l) {
        String s;
        if(l > 1000000) {
            s = "1mil+";
        } else if(l > 10000) {
            s = String.valueOf(l / 1000) + "k+";
        } else {
            s = String.valueOf(l);
        }

        return s;
    }

    /**
     * One row per hand total, hidden when both players have zero. Totals 19, 25, 26 and 27 have no
     * row, since no lanmetor hand scores them.
     */
    void setHands(LifetimeStats ui, LifetimeStats pone) {
        // Each block repeats for one total: read both players' counts from
        // getScoreAndCribDistribution, hide the row when both are zero, otherwise show it and
        // write both counts. A new total needs its own block here and views with the matching ids
        // scoreNcontainer, scoreN and scoreNpone.
        int uiCount = ui.getScoreAndCribDistribution(16);
        int poneCount = pone.getScoreAndCribDistribution(16);

        if(uiCount == 0 && poneCount == 0) {
            findViewById(R.id.score16container).setVisibility(GONE);
        } else {
            findViewById(R.id.score16container).setVisibility(VISIBLE);

            TextView score16 = (TextView)findViewById(R.id.score16);
            score16.setText(String.valueOf(uiCount));
            TextView score16pone = (TextView)findViewById(R.id.score16pone);
            score16pone.setText(String.valueOf(poneCount));
        }

        uiCount = ui.getScoreAndCribDistribution(17);
        poneCount = pone.getScoreAndCribDistribution(17);

        if(uiCount == 0 && poneCount == 0) {
            findViewById(R.id.score17container).setVisibility(GONE);
        } else {
            findViewById(R.id.score17container).setVisibility(VISIBLE);

            TextView score17 = (TextView)findViewById(R.id.score17);
            score17.setText(String.valueOf(uiCount));
            TextView score17pone = (TextView)findViewById(R.id.score17pone);
            score17pone.setText(String.valueOf(poneCount));
        }

        uiCount = ui.getScoreAndCribDistribution(18);
        poneCount = pone.getScoreAndCribDistribution(18);

        if(uiCount == 0 && poneCount == 0) {
            findViewById(R.id.score18container).setVisibility(GONE);
        } else {
            findViewById(R.id.score18container).setVisibility(VISIBLE);

            TextView score18 = (TextView)findViewById(R.id.score18);
            score18.setText(String.valueOf(uiCount));
            TextView score18pone = (TextView)findViewById(R.id.score18pone);
            score18pone.setText(String.valueOf(poneCount));
        }

        uiCount = ui.getScoreAndCribDistribution(20);
        poneCount = pone.getScoreAndCribDistribution(20);

        if(uiCount == 0 && poneCount == 0) {
            findViewById(R.id.score20container).setVisibility(GONE);
        } else {
            findViewById(R.id.score20container).setVisibility(VISIBLE);

            TextView score20 = (TextView)findViewById(R.id.score20);
            score20.setText(String.valueOf(uiCount));
            TextView score20pone = (TextView)findViewById(R.id.score20pone);
            score20pone.setText(String.valueOf(poneCount));
        }

        uiCount = ui.getScoreAndCribDistribution(21);
        poneCount = pone.getScoreAndCribDistribution(21);

        if(uiCount == 0 && poneCount == 0) {
            findViewById(R.id.score21container).setVisibility(GONE);
        } else {
            findViewById(R.id.score21container).setVisibility(VISIBLE);

            TextView score21 = (TextView)findViewById(R.id.score21);
            score21.setText(String.valueOf(uiCount));
            TextView score21pone = (TextView)findViewById(R.id.score21pone);
            score21pone.setText(String.valueOf(poneCount));
        }

        uiCount = ui.getScoreAndCribDistribution(22);
        poneCount = pone.getScoreAndCribDistribution(22);

        if(uiCount == 0 && poneCount == 0) {
            findViewById(R.id.score22container).setVisibility(GONE);
        } else {
            findViewById(R.id.score22container).setVisibility(VISIBLE);

            TextView score22 = (TextView)findViewById(R.id.score22);
            score22.setText(String.valueOf(uiCount));
            TextView score22pone = (TextView)findViewById(R.id.score22pone);
            score22pone.setText(String.valueOf(poneCount));
        }

        uiCount = ui.getScoreAndCribDistribution(23);
        poneCount = pone.getScoreAndCribDistribution(23);

        if(uiCount == 0 && poneCount == 0) {
            findViewById(R.id.score23container).setVisibility(GONE);
        } else {
            findViewById(R.id.score23container).setVisibility(VISIBLE);

            TextView score23 = (TextView)findViewById(R.id.score23);
            score23.setText(String.valueOf(uiCount));
            TextView score23pone = (TextView)findViewById(R.id.score23pone);
            score23pone.setText(String.valueOf(poneCount));
        }

        uiCount = ui.getScoreAndCribDistribution(24);
        poneCount = pone.getScoreAndCribDistribution(24);

        if(uiCount == 0 && poneCount == 0) {
            findViewById(R.id.score24container).setVisibility(GONE);
        } else {
            findViewById(R.id.score24container).setVisibility(VISIBLE);

            TextView score24 = (TextView)findViewById(R.id.score24);
            score24.setText(String.valueOf(uiCount));
            TextView score24pone = (TextView)findViewById(R.id.score24pone);
            score24pone.setText(String.valueOf(poneCount));
        }

        // After 24 the blocks jump to 28, matching the totals named in the comment above.
        uiCount = ui.getScoreAndCribDistribution(28);
        poneCount = pone.getScoreAndCribDistribution(28);

        if(uiCount == 0 && poneCount == 0) {
            findViewById(R.id.score28container).setVisibility(GONE);
        } else {
            findViewById(R.id.score28container).setVisibility(VISIBLE);

            TextView score28 = (TextView)findViewById(R.id.score28);
            score28.setText(String.valueOf(uiCount));
            TextView score28pone = (TextView)findViewById(R.id.score28pone);
            score28pone.setText(String.valueOf(poneCount));
        }

        uiCount = ui.getScoreAndCribDistribution(29);
        poneCount = pone.getScoreAndCribDistribution(29);

        if(uiCount == 0 && poneCount == 0) {
            findViewById(R.id.score29container).setVisibility(GONE);
        } else {
            findViewById(R.id.score29container).setVisibility(VISIBLE);

            TextView score29 = (TextView)findViewById(R.id.score29);
            score29.setText(String.valueOf(uiCount));
            TextView score29pone = (TextView)findViewById(R.id.score29pone);
            score29pone.setText(String.valueOf(poneCount));
        }
    }

    /**
     * Copies server rankings into the rank TextViews; a null sr leaves them untouched. Each
     * getter's value is unboxed with intValue, so every rank in sr must be non-null. The club
     * ranks map to the hand-total rows 16 through 29 that setHands fills.
     */
    public void setRankLabels(StatsRankings sr) {
        if(sr == null) return;

        setRank(R.id.winPctRanking, sr.getWinPctRank().intValue());
        setRank(R.id.ratingRanking, sr.getRatingRank().intValue());
        setRank(R.id.avgScoreRanking, sr.getAvgScoreRank().intValue());
        setRank(R.id.avgHandRanking, sr.getAvgHandRank().intValue());
        setRank(R.id.avgCribRanking, sr.getAvgCribRank().intValue());
        setRank(R.id.avgPegRanking, sr.getAvgPegRank().intValue());
        setRank(R.id.scoreRanking, sr.getNumWinsRank().intValue());
        setRank(R.id.skunkRanking, sr.getNumSkunksOppRank().intValue());
        setRank(R.id.dblSkunkRanking, sr.getNumDblSkunksOppRank().intValue());
        setRank(R.id.stolenRanking, sr.getStolenCribsRank().intValue());
        setRank(R.id.stinkholesRanking, sr.getStinkHolesRank().intValue());
        setRank(R.id.bestHandRanking, sr.getBestHandRank().intValue());
        setRank(R.id.bestCribRanking, sr.getBestCribRank().intValue());
        setRank(R.id.bestPegRanking, sr.getBestPegRank().intValue());
        setRank(R.id.bestHandCribRanking, sr.getBestHandCribRank().intValue());
        setRank(R.id.bestHandCribPegRanking, sr.getBestHandCribPegRank().intValue());
        setRank(R.id.bestComebackRanking, sr.getBiggestComebackRank().intValue());
        setRank(R.id.bestLeadRanking, sr.getBiggestLeadRank().intValue());
        setRank(R.id.leadChangesRanking, sr.getMostLeadChangesRank().intValue());
        setRank(R.id.bestMugginsRanking, sr.getBestMugginsRank().intValue());
        setRank(R.id.total16sRanking, sr.getClub16sRank().intValue());
        setRank(R.id.total17sRanking, sr.getClub17sRank().intValue());
        setRank(R.id.total18sRanking, sr.getClub18sRank().intValue());
        setRank(R.id.total20sRanking, sr.getClub20sRank().intValue());
        setRank(R.id.total21sRanking, sr.getClub21sRank().intValue());
        setRank(R.id.total22sRanking, sr.getClub22sRank().intValue());
        setRank(R.id.total23sRanking, sr.getClub23sRank().intValue());
        setRank(R.id.total24sRanking, sr.getClub24sRank().intValue());
        setRank(R.id.total28sRanking, sr.getClub28sRank().intValue());
        setRank(R.id.total29sRanking, sr.getClub29sRank().intValue());
    }

    /**
     * Ids from StatsUtils.rankIds that are not in this layout return null and are skipped, so the
     * list may name views this layout lacks.
     */
    public void enableRankings() {
        for(int id : StatsUtils.rankIds) {
            TextView t = (TextView)findViewById(id);
            if(t != null)
                t.setEnabled(true);
        }
    }

    /**
     * A missing view or a rank of -1 leaves the current text unchanged, so an earlier rank stays
     * visible.
     */
    private void setRank(int viewId, int rank) {
        TextView rankView = (TextView)findViewById(viewId);
        // -1 means no rank is available
        if(rankView != null && rank != -1)
            rankView.setText(String.valueOf(rank));
    }
}
