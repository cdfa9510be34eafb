/*
 * Sends a stats rankings request to the backend through insertPrideRix in the background and
 * passes the returned UserData to a listener on the UI thread. The parameter pairs the listener
 * with the request, and pairs the API client with a string that becomes the call's first argument.
 */
package StatsApi.basicStats;

import android.os.AsyncTask;
import android.util.Pair;

import com.zenrera.backend.basicStatsApi.BasicStatsApi;
import com.zenrera.backend.basicStatsApi.model.StatsRankingsRequest;
import com.zenrera.backend.basicStatsApi.model.UserData;

import java.io.IOException;

public class PostStatsAllAsync extends AsyncTask<Pair<Pair<PostStatsAllAsync.PrideRixPostListener, StatsRankingsRequest>, Pair<BasicStatsApi, String>>, Void, UserData>{

	public interface PrideRixPostListener {
		public void onPrideRixPost(UserData result); 
	}
	
	private PrideRixPostListener prideRixPostListener;
	@Override
	protected UserData doInBackground(Pair<Pair<PrideRixPostListener, StatsRankingsRequest>, Pair<BasicStatsApi, String>>... params) {
		
		BasicStatsApi myApiService = params[0].second.first;
		prideRixPostListener = params[0].first.first;
		StatsRankingsRequest request = params[0].first.second;
		UserData data = null;
		
		try {
			// On an IOException, data stays null and the listener receives null.
			data = myApiService.insertPrideRix(params[0].second.second, request).execute();
		} catch (IOException e) {
		}
		return data;
	}
	
	@Override
	protected void onPostExecute(UserData result) {
		prideRixPostListener.onPrideRixPost(result);
	}
}
