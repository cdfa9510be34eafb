/*
 * Fetches a player's stats rankings from the backend on a background thread and hands them to a
 * listener on the UI thread. The first pair of the packed parameter holds the listener and player
 * id, and the second holds the API client and the difficulty, which is sent as its ordinal.
 */
package StatsApi.basicStats;

import android.os.AsyncTask;
import android.util.Pair;

import com.zenrera.backend.basicStatsApi.BasicStatsApi;
import com.zenrera.backend.basicStatsApi.model.StatsRankings;

import dalvivex.activities.Statics;

import java.io.IOException;

public class GetStatsRankings extends AsyncTask<Pair<Pair<GetStatsRankings.StatsRankingsGetListener, Long>, Pair<BasicStatsApi,Statics.Difficulty>>, Void, StatsRankings> {
	public interface StatsRankingsGetListener {
		public void onPrideRixPost(StatsRankings result); 
	}
	
	/**
	 * This field is set on the worker thread in doInBackground and read in onPostExecute, which
	 * AsyncTask runs afterward on the UI thread.
	 */
	private StatsRankingsGetListener listener;
	
	@Override
	protected StatsRankings doInBackground(Pair<Pair<StatsRankingsGetListener, Long>, Pair<BasicStatsApi,Statics.Difficulty>>... params) {
		BasicStatsApi myApiService = params[0].second.first;
		listener = params[0].first.first;
		Long id = params[0].first.second;
		StatsRankings rankings = null;
		try {
			// An IOException leaves rankings null, and the listener receives that null.
			rankings = myApiService.getStats(id, params[0].second.second.ordinal()).execute();
		} catch (IOException e) {
		}
		return rankings;
	}
	
	@Override
	protected void onPostExecute(StatsRankings result) {
		listener.onPrideRixPost(result);
	}
}
