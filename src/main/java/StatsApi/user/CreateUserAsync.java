/*
 * Asks the backend to create a user on a background thread and reports the resulting UserData to a
 * listener on the UI thread; the parameter pairs the listener with the API client.
 */
package StatsApi.user;

import android.os.AsyncTask;
import android.util.Pair;

import com.zenrera.backend.basicStatsApi.BasicStatsApi;
import com.zenrera.backend.basicStatsApi.model.UserData;

import java.io.IOException;

public class CreateUserAsync extends AsyncTask<Pair<CreateUserAsync.CreateUserListener, BasicStatsApi>, Void, UserData> {
	
	public interface CreateUserListener {
		public void onUserCreated(UserData result); 
	}

	private CreateUserListener createUserListener;
	
	@Override
	protected UserData doInBackground(Pair<CreateUserListener, BasicStatsApi>... params) {
		BasicStatsApi myApiService = params[0].second;
		createUserListener = params[0].first;
		UserData data;
		
		try {
			data = myApiService.createUser().execute();
		} catch (IOException e) {
			// On an IOException, the listener gets a fresh empty UserData instead of null.
			data = new UserData();
		}
		
		return data;
	}
	
	@Override
	protected void onPostExecute(UserData result) {
		createUserListener.onUserCreated(result);
	}
}
