/*
 * Loads one user's data from the backend by Long id off the UI thread and hands it to a listener
 * on the UI thread. The parameter pairs the listener with the id, followed by the API client.
 */
package StatsApi.user;

import android.os.AsyncTask;
import android.util.Pair;

import com.zenrera.backend.basicStatsApi.BasicStatsApi;
import com.zenrera.backend.basicStatsApi.model.UserData;

import java.io.IOException;

public class GetUserAsync extends AsyncTask<Pair<Pair<GetUserAsync.GetUserListener, Long>, BasicStatsApi>, Void, UserData> {
	public interface GetUserListener {
		public void onUserRetrieved(UserData result); 
	}

	private GetUserListener getUserListener;
	
	@Override
	protected UserData doInBackground(Pair<Pair<GetUserListener, Long>, BasicStatsApi>... params) {
		BasicStatsApi myApiService = params[0].second;
		getUserListener = params[0].first.first;
		Long perUserId = params[0].first.second;
		UserData data = null;
		
		try {
			// An IOException leaves data null, so the listener receives null.
			data =  myApiService.getUserData(perUserId).execute();
		} catch (IOException e) {}
		
		return data;
	}
	
	@Override
	protected void onPostExecute(UserData result) {
		getUserListener.onUserRetrieved(result);
	}
}
