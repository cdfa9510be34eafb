/*
 * Fetches leaderboard data from the backend off the UI thread and delivers it to a
 * PrideRixListener. The parameter pairs the listener with a Long id, and pairs the API client with
 * a difficulty that is sent by ordinal.
 */
package StatsApi.basicStats;

import android.os.AsyncTask;
import android.util.Pair;

import com.zenrera.backend.basicStatsApi.BasicStatsApi;
import com.zenrera.backend.basicStatsApi.model.PrideRix;

import dalvivex.activities.Statics;

import java.io.IOException;

public class GetTopStatsAsync extends AsyncTask<Pair<Pair<GetTopStatsAsync.PrideRixListener, Long>, Pair<BasicStatsApi,Statics.Difficulty>>, Void, PrideRix> {
	
	public interface PrideRixListener {
		public void onBasicTopStatsGet(PrideRix result); 
	}
	
	private PrideRixListener prideRixListener;
	
	@Override
	@SafeVarargs
	protected final PrideRix doInBackground(Pair<Pair<PrideRixListener, Long>, Pair<BasicStatsApi,Statics.Difficulty>>... params) {
		// Only params[0] is read; any further arguments are ignored.
		BasicStatsApi myApiService = params[0].second.first;
		prideRixListener = params[0].first.first;
		PrideRix stats = null;
		try {
			// Any IOException leaves stats null for the listener.
			stats = myApiService.getLeaderBoards(params[0].first.second, params[0].second.second.ordinal()).execute();

		} catch (IOException e) {
		}
		return stats;
	}
	
	@Override
	protected void  onPostExecute(PrideRix result) {
		prideRixListener.onBasicTopStatsGet(result);
	}
}
