/*
 * Builds a StatsRankings snapshot for one player at one difficulty from locally stored
 * LifetimeStats, loading the player's record and an opponent's record at the same difficulty. From
 * them it derives win percentage, score margin and rating, then copies the player's per-game
 * averages, score-club counts and best figures into the result. Every fractional value is scaled
 * by 1000 and truncated to an int before it is set, so a reader divides by 1000 to get it back.
 */
package StatsApi.Utils;

import android.content.Context;

import com.zenrera.backend.basicStatsApi.model.StatsRankings;

import model.GameData;
import model.LifetimeStats;

public class BasicStatsUtils {

	/**
	 * When the player has no stored stats for this difficulty, an empty rankings object is
	 * returned that carries only the difficulty; pPone's stats are read only when the player's
	 * stats exist.
	 */
	public static StatsRankings getBasicStats(String pplayer, String pPone, LifetimeStats.StatsType stat, String difficulty, Context appContext, int difficultyOrdinal) {

		StatsRankings prideRixData = new StatsRankings();

		// Stats are keyed by the name with the difficulty string appended, so each player has a
		// separate record per difficulty.
		if(LifetimeStats.hasStats(appContext, pplayer + difficulty)) {

			LifetimeStats statsUI = new LifetimeStats(pplayer + difficulty, appContext);
			LifetimeStats statsPone = new LifetimeStats(pPone + difficulty, appContext);

			statsUI.LoadStats();
			statsPone.LoadStats();

			int totalGamesPlayed = statsUI.getWins() + statsUI.getTies() + statsUI.getLosses();
			prideRixData.setGamesPlayed(totalGamesPlayed);

			double winPct;
			// Ties count toward the percentage. For example, 6 wins, 1 tie and 3 losses give 10
			// games and 70.0, which is stored below as 70000.
			winPct = totalGamesPlayed == 0 ? 0 : 100.0 * (statsUI.getWins() + statsUI.getTies()) / totalGamesPlayed;

			double avgScore = statsUI.getAverageScore();
			double avgScorePone = statsPone.getAverageScore();
			double uiAvgCribPtsPerGame = 1.0 * statsUI.getCribTotals() / totalGamesPlayed;
			double avgScoreUiNoCrib = avgScore - uiAvgCribPtsPerGame;
			double cribsPerGame = (1.0 * (statsPone.getFirstDeals() - statsUI.getFirstDeals() + statsUI.getCribCount()) / totalGamesPlayed);

			/*  scoreMargin is the net points per game over the opponent, with the player's own crib
			    points replaced by the average crib times the number of cribs per game. */
			double scoreMargin = avgScoreUiNoCrib + statsUI.getAverageCrib() * cribsPerGame - avgScorePone;

			// The margin-adjusted maximum game score is scaled by the win fraction, so a player
			// with no wins or ties rates 0 whatever the margin.
			double rating = (GameData.MAX_GAME_SCORE + scoreMargin) * winPct / 100.0;

			// The int cast truncates toward zero: 70.1234 becomes 70123, and a margin of -2.5
			// becomes -2500.
			prideRixData.setWinPct((int)(1000*winPct));
			prideRixData.setScoreMargin((int)(1000*scoreMargin));
			prideRixData.setRating((int)(1000*rating));

			prideRixData.setAvgCrib((int)(1000*statsUI.getAverageCrib()));

			prideRixData.setAvgHand((int)(1000*statsUI.getAverageHand()));
			prideRixData.setAvgPeg((int)(1000*statsUI.getAveragePeg()));
			prideRixData.setAvgScore((int)(1000*avgScore));

			int[] scoreDistribution = statsUI.getScoreDistribution();
			int[] cribDistribution = statsUI.getCribDistribution();

			// Each club count adds hand and crib occurrences of that exact total, so both
			// distribution arrays need at least 30 entries.
			prideRixData.setClub16s(scoreDistribution[16] + cribDistribution[16]);
			prideRixData.setClub17s(scoreDistribution[17] + cribDistribution[17]);
			prideRixData.setClub18s(scoreDistribution[18] + cribDistribution[18]);
			prideRixData.setClub20s(scoreDistribution[20] + cribDistribution[20]);
			prideRixData.setClub21s(scoreDistribution[21] + cribDistribution[21]);
			prideRixData.setClub22s(scoreDistribution[22] + cribDistribution[22]);
			prideRixData.setClub23s(scoreDistribution[23] + cribDistribution[23]);
			prideRixData.setClub24s(scoreDistribution[24] + cribDistribution[24]);
			prideRixData.setClub28s(scoreDistribution[28] + cribDistribution[28]);
			prideRixData.setClub29s(scoreDistribution[29] + cribDistribution[29]);

			prideRixData.setNumWins(statsUI.getWins());
			prideRixData.setNumSkunksOpp(statsUI.getSkunkedOpp());
			prideRixData.setNumDblSkunksOpp(statsUI.getDblSkunkedOpp());
			prideRixData.setStinkHoles(statsUI.getStinkholes());
			prideRixData.setStolenCribs(statsUI.getStolenCribs());
			prideRixData.setBiggestComeback(-  statsUI.getBiggestComeback()	);// stored negated
			prideRixData.setBiggestLead(statsUI.getBiggestLead());
			prideRixData.setMostLeadChanges(statsUI.getMostLeadChanges());
			prideRixData.setBestMuggins((int) statsUI.getLargestMuggins());
			prideRixData.setBestHand(statsUI.getBestHand());
			prideRixData.setBestCrib(statsUI.getBestCrib());
			prideRixData.setBestPeg(statsUI.getBestPeg());
			prideRixData.setBestHandCrib(statsUI.getBestHandCrib());
			prideRixData.setBestHandCribPeg(statsUI.getBestHandCribPeg());
		}

		// Filled from difficultyOrdinal, not the difficulty string, and set even when no stats exist.
		prideRixData.setDifficulty(difficultyOrdinal);
		return prideRixData;
	}
}
