/*
 * Keeps a player's lifetime game statistics in memory and persists them to a private
 * SharedPreferences file named "<statsId>_STAT_PREFS". LoadStats must run first: it allocates the
 * distribution arrays and fills every field from stored keys, defaulting to zero. SaveGame then
 * folds one finished game's Score into the counters, maximums and histograms, and SaveStats
 * rewrites the whole file from the fields. The averages, totals, win percentage and rating are all
 * derived from the histograms and the win, loss and tie counters rather than stored separately.
 */
package model;

import android.content.Context;
import android.content.SharedPreferences;

import lanmetor.model.Score;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LifetimeStats implements Serializable {
    public static final int PRIVATE_MODE = Context.MODE_PRIVATE;
    public static final String FIRST_DEALS = "first_deals";
    public static final String FILE_NAME = "STAT_PREFS";
    public static final String SCORE_DIST_HAND = "Hand Score Distribution 2";
    public static final String SCORE_DIST_CRIB = "Crib Score Distribution 2";
    public static final String SCORE_DIST_PEG = "Peg Score Distribution 2";
    public static final String BEST_HAND = "Best Hand";
    public static final String BEST_CRIB = "Best Crib";
    public static final String BEST_PEG = "Best Peg";
    public static final String BEST_HAND_CRIB = "Best Hand Crib";
    public static final String BEST_HAND_CRIB_PEG = "Best Hand Crib Peg";
    public static final String NUM_GOT_SKUNKS = "Number Times Skunked";
    public static final String NUM_GOT_DBL_SKUNKS = "Number Times Double Skunked";
    public static final String NUM_SKUNKS = "Number Opponent Skunks";
    public static final String NUM_DBL_SKUNKS = "Number Opponent Double Skunks";
    public static final String NUM_WINS = "Number of Wins";
    public static final String NUM_LOSSES = "Number of Losses";
    public static final String NUM_TIES = "Number of Ties";
    private static final long serialVersionUID = -3530629145797023334L;
    /**
     * Prefix of the preferences file name; the constructor, deleteStats, hasStats and
     * getStatsSaver all build the same "<statsId>_STAT_PREFS" name from it.
     */
    String statsId;
    Context ctx;
    /**
     * Histograms indexed by points: entry i counts how many times a hand (or crib, peg or game)
     * scored exactly i. They stay null until LoadStats runs, so every getter that reads them needs
     * a prior load.
     */
    int scoreDistribution[];
    int cribDistribution[];
    int pegDistribution[];
    int gameDistribution[];
    int mostLeadChanges;
    int stolenCribs;
    int cribsStolen;
    int biggestComeback;
    int biggestLeadBlown;
    int biggestDeficit;
    int biggestLead;
    long muggins;
    long missedPoints;
    int bestHand;
    int bestCrib;
    int bestPeg;
    int bestHandCrib;
    int bestHandCribPeg;
    int numSkunksOpp;
    int numGotSkunks;
    int numDblSkunksOpp;
    int numGotDblSkunks;
    int numWins;
    int numLosses;
    int numTies;
    int largestMuggins;
    int largestMissedPoints;
    int firstDeals;
    /**
     * Set only by calculateRating or by LoadStats, and persisted by SaveStats, so it keeps its
     * last computed value between sessions.
     */
    private float rating;

    public LifetimeStats(String statsId, Context ctx) {
        this.statsId = statsId;
        this.ctx = ctx;
    }

    /**
     * Clearing and applying an empty edit removes every key, so hasStats reports false afterwards
     * and a later LoadStats yields all zeros.
     */
    public static void deleteStats(Context ctx, String statsId) {
        SharedPreferences StatsSaver = ctx.getSharedPreferences(
                statsId + "_" + FILE_NAME, PRIVATE_MODE);
        SharedPreferences.Editor StatsEditor = StatsSaver.edit();
        StatsEditor.clear();
        StatsEditor.apply();
    }

    public static boolean hasStats(Context ctx, String statsId) {
        SharedPreferences StatsSaver = ctx.getSharedPreferences(statsId + "_"
                + FILE_NAME, PRIVATE_MODE);
        // SaveStats always writes BEST_PEG, so this key exists exactly when the file has been
        // saved at least once and not cleared since.
        return StatsSaver.contains(BEST_PEG);
    }

    public double getWinPct() {
        int totalGamesPlayed = getGamesPlayed();
        // Ties count toward the percentage as wins do. Example: 3 wins, 1 tie and 4 losses give
        // 100.0 * (3 + 1) / 8 = 50.0; zero games returns 0 instead of dividing.
        return totalGamesPlayed == 0 ? 0 : 100.0 * (getWins() + getTies()) / totalGamesPlayed;
    }

    /**
     * Both this object and poneStats must be loaded. The rating scales 121 plus the average score
     * margin by the win fraction. Example: margin 5 and win percentage 50 give (121 + 5) * 0.5 =
     * 63.0. No games gives 0.
     */
    public void calculateRating(LifetimeStats poneStats) {
        double avgScore = getAverageScore();
        double avgScorePone = poneStats.getAverageScore();
        int totalGamesPlayed = getWins() + getTies() + getLosses();
        // Each division by totalGamesPlayed is done in double arithmetic, so zero games gives NaN
        // or Infinity here rather than an exception; the zero check on the last line then sets the
        // rating to 0.
        double uiAvgCribPtsPerGame = 1.0 * getCribTotals() / totalGamesPlayed;
        double avgScoreUiNoCrib = avgScore - uiAvgCribPtsPerGame;
        // Estimates cribs per game from this side's crib count plus the difference between the
        // opponent's first deals and this side's.
        double cribsPerGame = 1.0 * (poneStats.getFirstDeals() - getFirstDeals() + getCribCount()) / totalGamesPlayed;
        // Swaps the crib points actually scored for the average crib value times the estimated
        // cribs per game, before comparing with the opponent's average score.
        double avgScoreAdj = avgScoreUiNoCrib + getAverageCrib() * cribsPerGame;
        double scoreMargin = avgScoreAdj - avgScorePone;
        rating = totalGamesPlayed == 0 ? 0 : (float) ((GameData.MAX_GAME_SCORE + scoreMargin) * getWinPct() / 100.0);
    }

    public void LoadStats() {
        LoadStats(getStatsSaver());
    }

    private void LoadStats(SharedPreferences StatsSaver) {
        // Sizes here must match the loops in SaveStats and SaveGame: 30 hand and crib slots, 31
        // peg slots and 122 game-score slots, so game scores 0 through 121 each have a slot.
        scoreDistribution = new int[30];
        cribDistribution = new int[30];
        pegDistribution = new int[31];
        gameDistribution = new int[122];
        for (int i = 0; i < 30; i++) {
            // Each slot has its own key, the prefix followed by the index, for example
            // SCORE_DIST_HAND followed by "7"; a missing key reads as 0.
            scoreDistribution[i] = StatsSaver.getInt(SCORE_DIST_HAND + Integer.toString(i), 0);
            cribDistribution[i] = StatsSaver.getInt(SCORE_DIST_CRIB + Integer.toString(i), 0);
        }
        for (int i = 0; i < 31; i++) {
            pegDistribution[i] = StatsSaver.getInt(SCORE_DIST_PEG + Integer.toString(i), 0);
        }
        for (int i = 0; i < 122; i++) {
            gameDistribution[i] = StatsSaver.getInt("gameDistribution" + Integer.toString(i), 0);
        }
        mostLeadChanges = StatsSaver.getInt("mostLeadChanges", 0);
        stolenCribs = StatsSaver.getInt("stolenCribs", 0);
        cribsStolen = StatsSaver.getInt("cribsStolen", 0);
        biggestComeback = StatsSaver.getInt("biggestComeback", 0);
        biggestLeadBlown = StatsSaver.getInt("biggestLeadBlown", 0);
        biggestDeficit = StatsSaver.getInt("biggestDeficit", 0);
        biggestLead = StatsSaver.getInt("biggestLead", 0);
        largestMuggins = StatsSaver.getInt("largestMuggins", 0);
        muggins = StatsSaver.getLong("muggins", 0);
        largestMissedPoints = StatsSaver.getInt("largestMissedPoints", 0);
        missedPoints = StatsSaver.getLong("missedPoints", 0);
        rating = StatsSaver.getFloat("rating", 0);
        bestHand = StatsSaver.getInt(BEST_HAND, 0);
        bestCrib = StatsSaver.getInt(BEST_CRIB, 0);
        bestPeg = StatsSaver.getInt(BEST_PEG, 0);
        bestHandCrib = StatsSaver.getInt(BEST_HAND_CRIB, 0);
        bestHandCribPeg = StatsSaver.getInt(BEST_HAND_CRIB_PEG, 0);
        numGotSkunks = StatsSaver.getInt(NUM_GOT_SKUNKS, 0);
        numGotDblSkunks = StatsSaver.getInt(NUM_GOT_DBL_SKUNKS, 0);
        numSkunksOpp = StatsSaver.getInt(NUM_SKUNKS, 0);
        numDblSkunksOpp = StatsSaver.getInt(NUM_DBL_SKUNKS, 0);
        numWins = StatsSaver.getInt(NUM_WINS, 0);
        numLosses = StatsSaver.getInt(NUM_LOSSES, 0);
        numTies = StatsSaver.getInt(NUM_TIES, 0);
        firstDeals = StatsSaver.getInt(FIRST_DEALS, 0);
    }

    public int getScoreDistribution(int index) {
        // Precondition: index is within 0 to 29, or the array lookup throws
        // ArrayIndexOutOfBoundsException.
        return scoreDistribution[index];
    }

    public int getScoreAndCribDistribution(int index) {
        return scoreDistribution[index] + cribDistribution[index];
    }


    /**
     * Weights each count by its index to give total points. Example: {0, 2, 1} gives 0*0 + 1*2 +
     * 2*1 = 4.
     */
    private int getTotal(int[] distribution) {
        // calc total score not count
        int total = 0;
        for (int i = 0; i < distribution.length; i++) {
            total += distribution[i] * i;
        }
        return total;
    }

    public int getCribTotals() {
        return getTotal(cribDistribution);
    }

    /**
     * Adds up the counts, giving how many hands or cribs were recorded, not the points scored in
     * them.
     */
    private int getCount(int[] distribution) {
        int count = 0;
        for (int aDistribution : distribution) {
            count += aDistribution;
        }
        return count;
    }

    public int getCribCount() {
        return getCount(cribDistribution);
    }

    /**
     * Combines getCount and getTotal in one pass. Example: {0, 2, 1} has count 3 and total 4, so
     * the average is 4 / 3 ≈ 1.33; an all-zero histogram returns 0.0 instead of dividing by zero.
     */
    private double getAverage(int[] distribution) {
        // calc average score not count
        int count = 0;
        int total = 0;
        for (int i = 0; i < distribution.length; i++) {
            count += distribution[i];
            total += distribution[i] * i;
        }
        return count == 0 ? 0.0 : 1.0 * total / count;
    }

    public double getAverageScore() {
        // Averages final game scores, since gameDistribution counts games by their end score.
        return getAverage(gameDistribution);
    }

    public double getAverageHand() {
        return getAverage(scoreDistribution);
    }

    public double getAverageCrib() {
        return getAverage(cribDistribution);
    }

    public double getAveragePeg() {
        return getAverage(pegDistribution);
    }

    public int getStolenCribs() {
        return stolenCribs;
    }

    public int getCribsStolen() {
        return cribsStolen;
    }

    public int getBiggestComeback() {
        return biggestComeback;
    }

    public int getBiggestLeadBlown() {
        return biggestLeadBlown;
    }

    public int getBiggestDeficit() {
        return biggestDeficit;
    }

    public int getBiggestLead() {
        return biggestLead;
    }

    public int getStinkholes() {
        return gameDistribution[120];
    }

    public long getMuggins() {
        return muggins;
    }

    public long getLargestMuggins() {
        return largestMuggins;
    }

    public long getMissedPoints() {
        return missedPoints;
    }

    public long getLargestMissedPoints() {
        return largestMissedPoints;
    }

    public int getMostLeadChanges() {
        return mostLeadChanges;
    }

    public int getFirstDeals() {
        return firstDeals;
    }

    List<Integer> getIntLists(int[] ints) {
        List<Integer> intList = new ArrayList<>();
        for (int anInt : ints) {
            intList.add(anInt);
        }
        return intList;
    }

    public void SaveStats() {
        SharedPreferences StatsSaver = getStatsSaver();
        SharedPreferences.Editor StatsEditor = StatsSaver.edit();
        // The editor is cleared first, so the stored file ends up holding exactly the keys written
        // below and nothing left over from earlier saves.
        StatsEditor.clear();
        StatsEditor.putInt(BEST_PEG, bestPeg);
        StatsEditor.putInt(BEST_HAND, bestHand);
        StatsEditor.putInt(BEST_CRIB, bestCrib);
        StatsEditor.putInt(BEST_HAND_CRIB, bestHandCrib);
        StatsEditor.putInt(BEST_HAND_CRIB_PEG, bestHandCribPeg);
        StatsEditor.putInt(NUM_SKUNKS, numSkunksOpp);
        StatsEditor.putInt(NUM_DBL_SKUNKS, numDblSkunksOpp);
        StatsEditor.putInt(NUM_GOT_SKUNKS, numGotSkunks);
        StatsEditor.putInt(NUM_GOT_DBL_SKUNKS, numGotDblSkunks);
        StatsEditor.putInt("stolenCribs", stolenCribs);
        StatsEditor.putInt("cribsStolen", cribsStolen);
        StatsEditor.putInt("biggestComeback", biggestComeback);
        StatsEditor.putInt("biggestLeadBlown", biggestLeadBlown);
        StatsEditor.putInt("biggestDeficit", biggestDeficit);
        StatsEditor.putInt("biggestLead", biggestLead);
        StatsEditor.putInt("mostLeadChanges", mostLeadChanges);
        StatsEditor.putInt(NUM_WINS, numWins);
        StatsEditor.putInt(NUM_LOSSES, numLosses);
        StatsEditor.putInt(NUM_TIES, numTies);
        StatsEditor.putLong("muggins", muggins);
        StatsEditor.putInt("largestMuggins", largestMuggins);
        StatsEditor.putLong("missedPoints", missedPoints);
        StatsEditor.putInt("largestMissedPoints", largestMissedPoints);
        StatsEditor.putFloat("rating", rating);
        StatsEditor.putInt(FIRST_DEALS, firstDeals);

        // Key names and loop bounds mirror LoadStats; changing a prefix or size on one side only
        // would make saved data unreadable to the other.
        for (int i = 0; i < 30; i++) {
            StatsEditor.putInt(SCORE_DIST_HAND + Integer.toString(i), scoreDistribution[i]);
            StatsEditor.putInt(SCORE_DIST_CRIB + Integer.toString(i), cribDistribution[i]);
        }
        for (int i = 0; i < 31; i++) {
            StatsEditor.putInt(SCORE_DIST_PEG + Integer.toString(i), pegDistribution[i]);
        }
        for (int i = 0; i < 122; i++) {
            StatsEditor.putInt("gameDistribution" + Integer.toString(i), gameDistribution[i]);
        }
        // apply writes to disk asynchronously; the in-memory preferences reflect the new values as
        // soon as it returns.
        StatsEditor.apply();

    }

    private SharedPreferences.Editor getStatsEditor() {
        return getStatsSaver().edit();
    }

    private SharedPreferences getStatsSaver() {
        return ctx.getSharedPreferences(statsId + "_" + FILE_NAME, PRIVATE_MODE);
    }

    /**
     * Requires a prior LoadStats, since it adds into the distribution arrays. Counters are summed
     * across games, while the best values and maximums keep the higher of the stored and new
     * values. Nothing is written to disk until SaveStats is called.
     */
    public void SaveGame(Player p) {
        Score score = p.getScore();
        if (p.getIsFirstDealer()) {
            firstDeals++;
        }
        int sd[] = score.getScoreDistribution();
        int cd[] = score.getCribDistribution();
        int pd[] = score.getPegDistribution();
        // The Score's hand and crib arrays must have at least 30 entries and its peg array at
        // least 31, or indexing throws.
        for (int i = 0; i < 30; i++) {
            scoreDistribution[i] += sd[i];
            cribDistribution[i] += cd[i];
        }
        for (int i = 0; i < 31; i++) {
            pegDistribution[i] += pd[i];
        }
        if (mostLeadChanges < score.getLeadChanges()) {
            mostLeadChanges = score.getLeadChanges();
        }

        int s = score.getScore();
        // Only scores below 122 are recorded; a higher final score leaves the game histogram
        // unchanged, although the other stats from this game are still added.
        if (s < gameDistribution.length) {
            gameDistribution[s]++;
        }
        if (bestHand < score.getBestHand()) {
            bestHand = score.getBestHand();
        }
        if (bestCrib < score.getBestCrib()) {
            bestCrib = score.getBestCrib();
        }
        if (bestPeg < score.getBestPeg()) {
            bestPeg = score.getBestPeg();
        }
        if (bestHandCrib < score.getBestHandCrib()) {
            bestHandCrib = score.getBestHandCrib();
        }
        if (bestHandCribPeg < score.getBestHandCribPeg()) {
            bestHandCribPeg = score.getBestHandCribPeg();
        }
        stolenCribs += score.getStolenCribs();
        cribsStolen += score.getCribsStolen();

        if (biggestComeback > score.getBiggestComeback()) {
            biggestComeback = score.getBiggestComeback();
        }
        if (biggestLeadBlown < score.getBiggestLeadBlown()) {
            biggestLeadBlown = score.getBiggestLeadBlown();
        }
        if (biggestDeficit > score.getBiggestDeficit()) {
            biggestDeficit = score.getBiggestDeficit();
        }
        if (biggestLead < score.getBiggestLead()) {
            biggestLead = score.getBiggestLead();
        }

        // Muggins and missed points are tracked two ways: the largest amount in any single game
        // and a running sum across all games.
        if (largestMuggins < score.getMuggins()) {
            largestMuggins = score.getMuggins();
        }
        muggins += score.getMuggins();
        if (largestMissedPoints < score.getMissedPoints()) {
            largestMissedPoints = score.getMissedPoints();
        }
        missedPoints += score.getMissedPoints();

        // update win, loss and skunk stats
        switch (score.getSkunkState()) {
            case GOT_SKUNKED:
                numGotSkunks++;
                break;
            case GOT_DB_SKUNKED:
                numGotDblSkunks++;
                break;
            case SKUNKED_OPP:
                numSkunksOpp++;
                break;
            case DBL_SKUNKED_OPP:
                numDblSkunksOpp++;
                break;
            case WON:
                numWins++;
                break;
            case LOST:
                numLosses++;
                break;
            case TIE:
                numTies++;
                break;
        }
    }

    public int getBestHandCrib() {
        return bestHandCrib;
    }

    public int getBestHandCribPeg() {
        return bestHandCribPeg;
    }

    public int getBestHand() {
        return bestHand;
    }

    public int getBestCrib() {
        return bestCrib;
    }

    public int getBestPeg() {
        return bestPeg;
    }

    public int getGotSkunks() {
        return numGotSkunks;
    }

    public int getGotDblSkunks() {
        return numGotDblSkunks;
    }

    public int getSkunkedOpp() {
        return numSkunksOpp;
    }

    public int getDblSkunkedOpp() {
        return numDblSkunksOpp;
    }

    public int getWins() {
        // Skunk and double-skunk wins are stored apart from plain wins, so all three are summed
        // for the total. Example: 5 plain wins, 2 skunks and 1 double skunk give 8 wins.
        return numWins + numSkunksOpp + numDblSkunksOpp;
    }

    public int getLosses() {
        return numLosses + numGotSkunks + numGotDblSkunks;
    }

    public int getTies() {
        return numTies;
    }

    public int getGamesPlayed() {
        return getWins() + getLosses() + getTies();
    }

    public int[] getScoreDistribution() {
        // Returns a new array holding copied values, so a caller can modify it without changing
        // the stored histogram.
        int[] a = new int[30];
        for (int i = 0; i < 30; i++) {
            a[i] = scoreDistribution[i];
        }
        return a;
    }

    public int[] getCribDistribution() {
        int[] a = new int[30];
        for (int i = 0; i < 30; i++) {
            a[i] = cribDistribution[i];
        }
        return a;
    }

    public int[] getPegDistribution() {
        int[] a = new int[31];
        for (int i = 0; i < 31; i++) {
            a[i] = pegDistribution[i];
        }
        return a;
    }

    public enum StatsType {ALL_TIME, MONTHLY, WEEKLY, DAILY}
}
