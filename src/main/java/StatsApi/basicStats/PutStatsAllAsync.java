/*
 * Updates a stored stats record on the backend in the background and passes the outcome to a
 * listener on the UI thread. The API client travels with a string and a Long, which are passed in
 * that order ahead of the request.
 */
package StatsApi.basicStats;

import android.os.AsyncTask;
import android.util.Pair;

import com.zenrera.backend.basicStatsApi.BasicStatsApi;
import com.zenrera.backend.basicStatsApi.model.StatsRankingsRequest;

import java.io.IOException;

public class PutStatsAllAsync extends AsyncTask<Pair<Pair<PutStatsAllAsync.BasicStatsPutListener, StatsRankingsRequest>, Pair<BasicStatsApi,Pair<String, Long>>>, Void, Object>{
	public interface BasicStatsPutListener {
		public void onPrideRixPut(Object result); 
	}
	
	private BasicStatsPutListener basicStatsPutListener;
	
	@Override
	protected Object doInBackground(Pair<Pair<BasicStatsPutListener, StatsRankingsRequest>, Pair<BasicStatsApi,Pair<String, Long>>>... params) {
		BasicStatsApi myApiService = params[0].second.first;
		basicStatsPutListener = params[0].first.first;
		StatsRankingsRequest basicStats = params[0].first.second;
		Object o;
		try {

			o = myApiService.updatePrideRix(params[0].second.second.first, params[0].second.second.second, basicStats).execute();
			
		} catch (IOException e) {
			// The caught IOException itself becomes the result, so the listener must check whether
			// it received an exception or a response.
			o = e;
		}
		return o;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		basicStatsPutListener.onPrideRixPut(result);
	}
}
