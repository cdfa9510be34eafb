/*
 * Tracks one player's cribbage points for the current hand and the whole game, along with game
 * statistics. Points come in through increment, either directly or through the add methods, which
 * also tally how often each scoring type occurred. Each change notifies observers with a
 * ScoreStruct, and resetGame sends "reset". At the end of a hand, collectStats compares this score
 * with the opponent's Score and records bests, distributions and lead swings. finalizeAndResetHand
 * then folds the per-hand buckets into gamescore, so the two must run in that order. takeWin and
 * takeLoss set the skunk outcome, and save and load persist every field to SharedPreferences.
 */
package lanmetor.model;

import android.content.SharedPreferences;

import lanmetor.countutils.CardCountData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Observable;

import model.GameData;

public class Score extends Observable implements Serializable {

    private static final long serialVersionUID = 2868135068908993750L;
    public static final String BEST_HAND_CRIB = "Best Hand Crib";
    public static final String BEST_HAND_CRIB_PEG = "Best Hand Crib Peg";
    /**
     * Distribution arrays are indexed by points scored, so hand and crib scores must fall in
     * 0..29. The peg distribution gets one extra slot, giving indices 0..30.
     */
    public static final int HAND_DISTRIBUTION_SIZE = 30;
    public static final int PEG_DISTRIBUTION_SIZE = HAND_DISTRIBUTION_SIZE + 1;
    /**
     * Has 13 entries, one for each PointTypePeg constant in declaration order.
     */
    public static int[] pointPegTypeMap =
            new int[]{
                1, 2, 1, 1,
                2, 3, 4, 5, 6, 7, 2, 6,
                12
            };
    /**
     * Chooses which bucket increment adds points to; toString returns the display name given to
     * each constant.
     */
    public enum HAND_TYPE {
        MUG("Muggins"),
        MISSED("Missed"),
        HAND("Hand"),
        CRIB("Crib"),
        PEG("Peg");

        private final String name;

        private HAND_TYPE(String s) {
            name = s;
        }

        /**
         * Compares against the display name, such as "Muggins", not the constant name; a null
         * argument gives false.
         */
        public boolean equalsName(String otherName) {
            return otherName == null ? false : name.equals(otherName);
        }

        public String toString() {
            return this.name;
        }
    }

    /**
     * Stored by ordinal in save and load, so reordering these constants changes how saved data is
     * read back.
     */
    public enum SkunkState {
        WON,
        SKUNKED_OPP,
        DBL_SKUNKED_OPP,
        LOST,
        GOT_SKUNKED,
        GOT_DB_SKUNKED,
        NONE,
        TIE
    }

    /**
     * Ordinals index scoreTypesPeg, scoreTypesMug and the points arrays given to addPegPoints,
     * addMugPoints and addMissedPoints, so callers must build their arrays in this order.
     */
    public enum PointTypePeg {
        GO,
        HIS_HEELS,
        LAST_CARD,
        THIRTY_ONE,
        FIFTEEN,
        RUN_3,
        RUN_4,
        RUN_5,
        RUN_6,
        RUN_7,
        PAIR_2,
        PAIR_3,
        PAIR_4;
    }

    /**
     * Ordinals index scoreTypesCount; each constant counts how many hands contained that scoring
     * pattern.
     */
    public enum PointTypeCount {
        NOBS,
        FIFTEEN,
        FIFTEEN_2,
        FIFTEEN_3,
        FIFTEEN_4,
        RUN_3,
        RUN_4,
        RUN_5,
        DBL_RUN_3,
        DBL_RUN_4,
        TPL_RUN_3,
        QUD_RUN_3,
        PAIR_2,
        PAIR_3,
        PAIR_4,
        FLUSH_4,
        FLUSH_5
    }

    int bestPeg;
    int bestHand;
    int bestHandCribPeg;
    int bestHandCrib;
    int bestCrib;
    int skunkLevel;
    SkunkState skunkState;
    /**
     * Per-hand buckets that collectStats reads and finalizeAndResetHand folds into gamescore and
     * then zeroes.
     */
    int cribscore;
    int handscore;
    int gamescore;
    /**
     * Running totals for the game, split by where the points came from.
     */
    int cribPoints;
    int pegPoints;
    int handPoints;
    int curPegPts;
    int muggins;
    int missedPoints;
    /**
     * Lead statistics use getScore() minus the opponent's getScore(); biggestDeficit starts at 0
     * and only moves lower, so it stays zero or negative.
     */
    int biggestLead;
    int biggestDeficit;
    int lastScoreDifference;
    int biggestLeadBlown;
    int biggestComeback;
    /**
     * stolenCribs counts hands where the opponent had the crib and this player still outscored
     * them; cribsStolen counts the reverse.
     */
    int stolenCribs;
    int cribsStolen;
    int leadChanges;
    /**
     * Each slot holds how many hands scored exactly that index in points.
     */
    int[] scoreDistribution;
    int[] cribDistribution;
    int[] pegDistribution;
    int opponentPts;

    /**
     * Occurrence counts indexed by enum ordinal; they count occurrences, not points.
     */
    int[] scoreTypesPeg;
    int[] scoreTypesMug;
    int[] scoreTypesCount;

    /**
     * Payload sent to observers on every accepted increment, carrying the points added and the
     * bucket they went to.
     */
    public class ScoreStruct {
        public int score;
        public HAND_TYPE type;

        public ScoreStruct(int score, HAND_TYPE type) {
            this.score = score;
            this.type = type;
        }

    }

    /**
     * The points array needs at least 13 entries, indexed by PointTypePeg ordinal. Each positive
     * entry bumps its type counter once, whatever its size, and the sum goes to the peg bucket.
     * For example, FIFTEEN=2 and PAIR_2=2 bump two counters and add 4 points. An all-zero array
     * adds nothing and sends no notification.
     */
    public void addPegPoints(int[] points) {
        int size = PointTypePeg.values().length;
        int totalPts = 0;
        for (int i = 0; i < size; i++) {
            if (points[i] > 0) {
                ++scoreTypesPeg[i];
                totalPts += points[i];
            }
        }
        increment(totalPts, HAND_TYPE.PEG);
    }

    /**
     * Same tally as addPegPoints, but the total goes to the muggins bucket.
     */
    public void addMugPoints(int[] points) {
        int size = PointTypePeg.values().length;
        int totalPts = 0;
        for (int i = 0; i < size; i++) {
            if (points[i] > 0) {
                ++scoreTypesMug[i];
                totalPts += points[i];
            }
        }
        increment(totalPts, HAND_TYPE.MUG);
    }

    /**
     * Type counts go into scoreTypesMug, the same array addMugPoints uses, while the total goes to
     * missedPoints.
     */
    public void addMissedPoints(int[] points) {
        int size = PointTypePeg.values().length;
        int totalPts = 0;
        for (int i = 0; i < size; i++) {
            if (points[i] > 0) {
                ++scoreTypesMug[i];
                totalPts += points[i];
            }
        }
        increment(totalPts, HAND_TYPE.MISSED);
    }

    /**
     * Scores a counted hand or crib and adds the sum to the bucket ht. A null cd does nothing at
     * all. Example: two fifteens (4), one pair (2) and two 3-card runs (6) add 12 points and tally
     * FIFTEEN_2, PAIR_2 and DBL_RUN_3.
     */
    public void addCountPoints(CardCountData cd, HAND_TYPE ht) {
        int pts = 0;

        if (cd != null) {
            ArrayList<ArrayList<Card>> fifteens = cd.getFifteens();
            if (fifteens != null) {
                int fifteensSize = fifteens.size();
                // Each fifteen is worth 2 points; more than four fifteens still score but tally no
                // type.
                pts += fifteensSize * 2;
                switch (fifteensSize) {
                    case 1:
                        ++scoreTypesCount[PointTypeCount.FIFTEEN.ordinal()];
                        break;
                    case 2:
                        ++scoreTypesCount[PointTypeCount.FIFTEEN_2.ordinal()];
                        break;
                    case 3:
                        ++scoreTypesCount[PointTypeCount.FIFTEEN_3.ordinal()];
                        break;
                    case 4:
                        ++scoreTypesCount[PointTypeCount.FIFTEEN_4.ordinal()];
                        break;
                }

            }
            ArrayList<Card> flush = cd.getFlush();
            if (flush != null) {
                int flushSize = flush.size();
                // A flush scores one point per card; any flush size other than 4 is tallied as
                // FLUSH_5.
                pts += flushSize;
                if (flushSize == 4) {
                    ++scoreTypesCount[PointTypeCount.FLUSH_4.ordinal()];
                } else
                    ++scoreTypesCount[PointTypeCount.FLUSH_5.ordinal()];

            }
            if (cd.getKnobs() != null) {
                pts += 1;
                ++scoreTypesCount[PointTypeCount.NOBS.ordinal()];
            }
            ArrayList<ArrayList<Card>> pairs = cd.getPairs();
            if (pairs != null) {
                for (ArrayList<Card> pair : pairs) {
                    // Pair groups of 2, 3 or 4 cards score 2, 6 or 12 points; any other group size
                    // adds nothing.
                    switch (pair.size()) {
                        case 2:
                            pts += 2;
                            ++scoreTypesCount[PointTypeCount.PAIR_2.ordinal()];
                            break;
                        case 3:
                            pts += 6;
                            ++scoreTypesCount[PointTypeCount.PAIR_3.ordinal()];
                            break;
                        case 4:
                            pts += 12;
                            ++scoreTypesCount[PointTypeCount.PAIR_4.ordinal()];
                            break;
                    }
                }
            }
            ArrayList<ArrayList<Card>> runs = cd.getRuns();
            // Indexed by run length, so a run may be at most 5 cards long. Each run scores its own
            // length.
            int[] runCount = new int[6];
            if (runs != null) {
                for (ArrayList<Card> run : runs) {
                    ++runCount[run.size()];
                    pts += run.size();
                }
            }
            // The number of separate 3-card runs picks the type, so a double run of three gives
            // runCount[3]==2 and DBL_RUN_3.
            switch (runCount[3]) {
                case 0:
                    break;
                case 1:
                    ++scoreTypesCount[PointTypeCount.RUN_3.ordinal()];
                    break;
                case 2:
                    ++scoreTypesCount[PointTypeCount.DBL_RUN_3.ordinal()];
                    break;
                case 3:
                    ++scoreTypesCount[PointTypeCount.TPL_RUN_3.ordinal()];
                    break;
                case 4:
                    ++scoreTypesCount[PointTypeCount.QUD_RUN_3.ordinal()];
                    break;
            }
            switch (runCount[4]) {
                case 0:
                    break;
                case 1:
                    ++scoreTypesCount[PointTypeCount.RUN_4.ordinal()];
                    break;
                case 2:
                    ++scoreTypesCount[PointTypeCount.DBL_RUN_4.ordinal()];
                    break;
            }
            switch (runCount[5]) {
                case 0:
                    break;
                case 1:
                    ++scoreTypesCount[PointTypeCount.RUN_5.ordinal()];
                    break;
            }
            // A zero total is ignored by increment, so no observer is notified.
            increment(pts, ht);
        }
    }

    //add 1 point for go
    public void addGo() {
        // A go is worth 1 peg point.
        ++scoreTypesPeg[PointTypePeg.GO.ordinal()];
        increment(HAND_TYPE.PEG);
    }

    //add 1 point for last card
    public void addLastCard() {
        ++scoreTypesPeg[PointTypePeg.LAST_CARD.ordinal()];
        increment(HAND_TYPE.PEG);
    }

    /**
     * Reaching 31 is worth 2 peg points.
     */
    public void add31() {
        ++scoreTypesPeg[PointTypePeg.THIRTY_ONE.ordinal()];
        increment(2, HAND_TYPE.PEG);
    }

    /**
     * His heels is worth 2 peg points.
     */
    public void addHisHeels() {
        ++scoreTypesPeg[PointTypePeg.HIS_HEELS.ordinal()];
        increment(2, HAND_TYPE.PEG);
    }

    public int getLeadChanges() {
        return leadChanges;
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

    /**
     * Returns 1 when the capped score is exactly 120, otherwise 0.
     */
    public int getStinkhole() {
        return getScore() == 120 ? 1 : 0;
    }

    public int getMuggins() {
        return muggins;
    }

    public int getMissedPoints() {
        return missedPoints;
    }

    /**
     * Weighted mean of the slot indices, using each slot's count as the weight. Example: dist[2]=3
     * and dist[8]=1 give 22/4 = 5.5. All-zero counts give 0 rather than dividing by zero.
     */
    private float getAverage(int[] dist) {
        int count = 0;
        int total = 0;
        for (int i = 0; i < dist.length; i++) {
            count += dist[i];
            total += dist[i] * i;
        }
        return (count == 0 ? 0 : 1.0f * total / count);
    }

    public float getAverageHand() {
        return getAverage(scoreDistribution);
    }

    public float getAverageCrib() {
        return getAverage(cribDistribution);
    }

    public float getAveragePeg() {
        return getAverage(pegDistribution);
    }

    /**
     * Keys are "score"+id+fieldName, and missing keys default to 0. The arrays must already exist,
     * which the constructor's resetGame guarantees.
     */
    public void load(SharedPreferences saver, String id) {
        String saveId = "score" + id;
        leadChanges = saver.getInt(saveId + "leadChanges", 0);
        stolenCribs = saver.getInt(saveId + "stolenCribs", 0);
        cribsStolen = saver.getInt(saveId + "cribsStolen", 0);
        biggestComeback = saver.getInt(saveId + "biggestComeback", 0);
        biggestLeadBlown = saver.getInt(saveId + "biggestLeadBlown", 0);
        biggestDeficit = saver.getInt(saveId + "biggestDeficit", 0);
        biggestLead = saver.getInt(saveId + "biggestLead", 0);
        lastScoreDifference = saver.getInt(saveId + "lastScoreDifference", 0);
        muggins = saver.getInt(saveId + "muggins", 0);
        missedPoints = saver.getInt(saveId + "missedPoints", 0);
        cribscore = saver.getInt(saveId + "cribscore", 0);
        handscore = saver.getInt(saveId + "handscore", 0);
        pegPoints = saver.getInt(saveId + "pegPoints", 0);
        handPoints = saver.getInt(saveId + "handPoints", 0);
        cribPoints = saver.getInt(saveId + "cribPoints", 0);
        curPegPts = saver.getInt(saveId + "curPegPts", 0);
        gamescore = saver.getInt(saveId + "gamescore", 0);
        skunkLevel = saver.getInt(saveId + "skunkLevel", 0);
        bestHand = saver.getInt(saveId + "bestHand", 0);
        bestCrib = saver.getInt(saveId + "bestCrib", 0);
        bestHandCrib = saver.getInt(saveId + "bestHandCrib", 0);
        bestHandCribPeg = saver.getInt(saveId + "bestHandCribPeg", 0);
        bestPeg = saver.getInt(saveId + "bestPeg", 0);
        opponentPts = saver.getInt(saveId + "opponentPts", 0);
        // Stored as an ordinal; a missing key gives ordinal 0, which is WON, and an out-of-range
        // value throws.
        skunkState = SkunkState.values()[saver.getInt(saveId + "skunkState", 0)];

        int i;
        // One loop fills slots 0..29 of all three arrays; pegDistribution's extra slot is read
        // afterwards using i==30.
        for (i = 0; i < HAND_DISTRIBUTION_SIZE; i++) {
            scoreDistribution[i] = saver.getInt(saveId + "scoreDist" + i, 0);
            cribDistribution[i] = saver.getInt(saveId + "cribDist" + i, 0);
            pegDistribution[i] = saver.getInt(saveId + "pegDist" + i, 0);
        }
        pegDistribution[i] = saver.getInt(saveId + "pegDist" + i, 0);
    }

    /**
     * Writes the same keys load reads; apply commits the editor asynchronously.
     */
    public void save(SharedPreferences saver, String Id) {
        String saveId = "score" + Id;
        SharedPreferences.Editor saverEdit = saver.edit();
        saverEdit.putInt(saveId + "leadChanges", leadChanges);
        saverEdit.putInt(saveId + "stolenCribs", stolenCribs);
        saverEdit.putInt(saveId + "cribsStolen", cribsStolen);
        saverEdit.putInt(saveId + "biggestComeback", biggestComeback);
        saverEdit.putInt(saveId + "biggestLeadBlown", biggestLeadBlown);
        saverEdit.putInt(saveId + "biggestDeficit", biggestDeficit);
        saverEdit.putInt(saveId + "biggestLead", biggestLead);
        saverEdit.putInt(saveId + "lastScoreDifference", lastScoreDifference);
        saverEdit.putInt(saveId + "muggins", muggins);
        saverEdit.putInt(saveId + "missedPoints", missedPoints);
        saverEdit.putInt(saveId + "cribscore", cribscore);
        saverEdit.putInt(saveId + "handscore", handscore);
        saverEdit.putInt(saveId + "pegPoints", pegPoints);
        saverEdit.putInt(saveId + "handPoints", handPoints);
        saverEdit.putInt(saveId + "cribPoints", cribPoints);
        saverEdit.putInt(saveId + "curPegPts", curPegPts);
        saverEdit.putInt(saveId + "gamescore", gamescore);
        saverEdit.putInt(saveId + "skunkLevel", skunkLevel);
        saverEdit.putInt(saveId + "bestHand", bestHand);
        saverEdit.putInt(saveId + "bestCrib", bestCrib);
        saverEdit.putInt(saveId + "bestHandCrib", bestHandCrib);
        saverEdit.putInt(saveId + "bestHandCribPeg", bestHandCribPeg);
        saverEdit.putInt(saveId + "bestPeg", bestPeg);
        saverEdit.putInt(saveId + "opponentPts", opponentPts);
        saverEdit.putInt(saveId + "skunkState", skunkState.ordinal());

        int i;
        for (i = 0; i < HAND_DISTRIBUTION_SIZE; i++) {
            saverEdit.putInt(saveId + "scoreDist" + i, scoreDistribution[i]);
            saverEdit.putInt(saveId + "cribDist" + i, cribDistribution[i]);
            saverEdit.putInt(saveId + "pegDist" + i, pegDistribution[i]);
        }
        // Writes pegDistribution's extra slot 30, which the shared loop does not cover.
        saverEdit.putInt(saveId + "pegDist" + i, pegDistribution[i]);
        saverEdit.apply();
    }

    /**
     * resetGame allocates every array; until it runs the array fields are null.
     */
    public Score() {
        resetGame();
    }

    /**
     * Replaces every distribution and counter array with fresh ones and notifies observers with
     * "reset" unconditionally.
     */
    public void resetGame() {
        handscore = 0;
        gamescore = 0;
        cribscore = 0;
        missedPoints = 0;
        muggins = 0;
        stolenCribs = 0;
        cribsStolen = 0;
        biggestComeback = 0;
        biggestLeadBlown = 0;
        biggestDeficit = 0;
        biggestLead = 0;
        lastScoreDifference = 0;
        leadChanges = 0;
        scoreDistribution = new int[HAND_DISTRIBUTION_SIZE];
        cribDistribution = new int[HAND_DISTRIBUTION_SIZE];
        pegDistribution = new int[PEG_DISTRIBUTION_SIZE];
        scoreTypesPeg = new int[PointTypePeg.values().length];
        scoreTypesMug = new int[PointTypePeg.values().length];
        scoreTypesCount = new int[PointTypeCount.values().length];
        int i;
        for (i = 0; i < HAND_DISTRIBUTION_SIZE; i++) {
            scoreDistribution[i] = 0;
            cribDistribution[i] = 0;
        }
        for (i = 0; i < PEG_DISTRIBUTION_SIZE; i++) {
            pegDistribution[i] = 0;
        }
        skunkState = SkunkState.NONE;
        bestCrib = 0;
        bestHandCrib = 0;
        bestHandCribPeg = 0;
        skunkLevel = 0;
        pegPoints = 0;
        handPoints = 0;
        cribPoints = 0;
        bestHand = 0;
        bestPeg = 0;
        curPegPts = 0;
        opponentPts = 0;
        setChanged();
        notifyObservers("reset");
    }

    /**
     * Must run before finalizeAndResetHand, since it reads handscore, cribscore and curPegPts for
     * the hand just played. Each hand's comparison totals include peg points.
     */
    public void collectStats(boolean isMyCrib, Score oppScore) {
        int myHandScore = getTotalHand();
        int oppHandScore = oppScore.getTotalHand();
        if (bestPeg < curPegPts)
            bestPeg = curPegPts;
        if (bestHand < handscore)
            bestHand = handscore;
        if (bestCrib < cribscore)
            bestCrib = cribscore;
        int bestHandCribTemp = handscore + cribscore;
        int bestHandCribPegTemp = bestHandCribTemp + curPegPts;
        if (bestHandCrib < bestHandCribTemp)
            bestHandCrib = bestHandCribTemp;
        if (bestHandCribPeg < bestHandCribPegTemp)
            bestHandCribPeg = bestHandCribPegTemp;
        // A hand score of 30 or more would fall outside scoreDistribution.
        scoreDistribution[handscore]++;
        // When this player holds the crib and the opponent's hand total is higher, the crib counts
        // as stolen from them; otherwise, outscoring the opponent on their crib counts as a steal.
        if (isMyCrib) {
            cribDistribution[cribscore]++;
            if (oppHandScore > myHandScore)
                cribsStolen++;
        } else if (oppHandScore < myHandScore)
            stolenCribs++;

        pegDistribution[curPegPts]++;
        boolean transitionToWinning = false;
        boolean transitionToLosing = false;
        // getScore includes the unfolded per-hand buckets, so this is the difference after the
        // hand just scored.
        int currentScoreDifference = getScore() - oppScore.getScore();
        // A lead change means crossing from zero-or-behind to ahead, or the reverse. Example: last
        // -5 and now +3 counts one change toward winning.
        if (lastScoreDifference <= 0 && currentScoreDifference > 0)
            transitionToWinning = true;
        if (lastScoreDifference >= 0 && currentScoreDifference < 0)
            transitionToLosing = true;
        if (transitionToLosing) {
            leadChanges++;
            if (biggestLeadBlown < biggestLead)
                biggestLeadBlown = biggestLead;
        } else if (transitionToWinning) {
            leadChanges++;
            // biggestComeback takes the current biggestDeficit, a zero-or-negative value.
            biggestComeback = biggestDeficit;
            if (biggestComeback > biggestDeficit)
                biggestComeback = biggestDeficit;
        }
        if (currentScoreDifference < biggestDeficit)
            biggestDeficit = currentScoreDifference;
        if (currentScoreDifference > biggestLead)
            biggestLead = currentScoreDifference;
        lastScoreDifference = currentScoreDifference;
    }

    /**
     * getScore gives the same result before and after, because the points only move from the hand
     * buckets into gamescore. No observer is notified.
     */
    public void finalizeAndResetHand() {

        pegPoints += curPegPts;
        handPoints += handscore;
        cribPoints += cribscore;
        gamescore += curPegPts;
        gamescore += handscore;
        gamescore += cribscore;
        curPegPts = 0;
        handscore = 0;
        cribscore = 0;
    }

    /**
     * Sums this hand's peg, hand and crib points; muggins and missed points are excluded.
     */
    public int getTotalHand() {
        return curPegPts + handscore + cribscore;
    }

    /**
     * CheckForSkunk may set WON or TIE; anything except being skunked is then overwritten with
     * LOST.
     */
    public void takeLoss(Score oppScore) {
        CheckForSkunk(oppScore);
        if (skunkState != SkunkState.GOT_DB_SKUNKED && skunkState != SkunkState.GOT_SKUNKED)
            skunkState = SkunkState.LOST;
    }

    /**
     * Keeps a skunk the opponent suffered; any other result becomes WON.
     */
    public void takeWin(Score oppScore) {
        CheckForSkunk(oppScore);
        if (skunkState != SkunkState.DBL_SKUNKED_OPP && skunkState != SkunkState.SKUNKED_OPP)
            skunkState = SkunkState.WON;
    }

    /**
     * Checks run from largest margin down. A margin over 60 is a double skunk and over 30 a single
     * skunk. Example: 121 to 85 is a margin of 36, giving SKUNKED_OPP.
     */
    public void CheckForSkunk(Score oppScore) {
        if (oppScore.getScore() - getScore() > 60)
            skunkState = SkunkState.GOT_DB_SKUNKED;
        else if (oppScore.getScore() - getScore() > 30)
            skunkState = SkunkState.GOT_SKUNKED;
        else if (getScore() - oppScore.getScore() > 60)
            skunkState = SkunkState.DBL_SKUNKED_OPP;
        else if (getScore() - oppScore.getScore() > 30)
            skunkState = SkunkState.SKUNKED_OPP;
        else if (getScore() - oppScore.getScore() > 0)
            skunkState = SkunkState.WON;
        else if (oppScore.getScore() - getScore() > 0)
            skunkState = SkunkState.LOST;
        else
            skunkState = SkunkState.TIE;
    }

    /**
     * Returns a copy, so callers cannot change the internal counts.
     */
    public int[] getScoreDistribution() {
        int[] returnArray = new int[HAND_DISTRIBUTION_SIZE];
        for (int i = 0; i < HAND_DISTRIBUTION_SIZE; i++) {
            returnArray[i] = scoreDistribution[i];
        }
        return returnArray;
    }

    public int[] getCribDistribution() {

        int[] returnArray = new int[HAND_DISTRIBUTION_SIZE];
        for (int i = 0; i < HAND_DISTRIBUTION_SIZE; i++) {
            returnArray[i] = cribDistribution[i];
        }
        return returnArray;
    }

    public int[] getPegDistribution() {
        int[] returnArray = new int[PEG_DISTRIBUTION_SIZE];
        for (int i = 0; i < PEG_DISTRIBUTION_SIZE; i++) {
            returnArray[i] = pegDistribution[i];
        }
        return returnArray;
    }

    public int getBestHand() {
        return bestHand;
    }

    public int getBestHandCrib() {
        return bestHandCrib;
    }

    public int getBestHandCribPeg() {
        return bestHandCribPeg;
    }

    public int getBestCrib() {
        return bestCrib;
    }

    public int getBestPeg() {
        return bestPeg;
    }

    public int getPegPoints() {
        return pegPoints;
    }

    public int getHandPoints() {
        return handPoints;
    }

    public int getCribPoints() {
        return cribPoints;
    }

    public SkunkState getSkunkState() {
        return skunkState;
    }

    /**
     * Returns 1 for a single skunk of the opponent, 2 for a double and 0 for anything else.
     */
    public int getSkunkVal() {
        return skunkState == SkunkState.SKUNKED_OPP ? 1 : skunkState == SkunkState.DBL_SKUNKED_OPP ? 2 : 0;
    }

    /**
     * Points below 1 are ignored with no notification. Each case calls setChanged so that
     * hasChanged is true, and notifyObservers then clears the flag.
     */
    public void increment(int pts, HAND_TYPE ptsType) {
        if (pts >= 1) {
            switch (ptsType) {
                case HAND:
                    setChanged();
                    handscore += pts;
                    break;
                case CRIB:
                    setChanged();
                    cribscore += pts;
                    break;
                case PEG:
                    setChanged();
                    curPegPts += pts;
                    break;
                case MUG:
                    setChanged();
                    muggins += pts;
                    break;
                case MISSED:
                    setChanged();
                    missedPoints += pts;
                    break;
            }
            if (hasChanged()) {
                notifyObservers(new ScoreStruct(pts, ptsType));
            }
        }
    }

    /**
     * Adds exactly one point to the given bucket.
     */
    public void increment(HAND_TYPE ptsType) {
        increment(1, ptsType);
    }

    /**
     * Sums the game total, the unfolded hand buckets and muggins, excluding missedPoints, and caps
     * the result at GameData.MAX_GAME_SCORE.
     */
    public int getScore() {
        int temp = gamescore + handscore + cribscore + curPegPts + muggins;
        return temp > GameData.MAX_GAME_SCORE ? GameData.MAX_GAME_SCORE : temp;
    }

}
