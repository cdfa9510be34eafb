/*
 * Uploads the all-time stats for all three difficulties in one request and keeps the
 * server-assigned device id in the crib_stats_filename preferences that StatsFragment also reads.
 * A device with a stored id updates its record, while one without registers a new record and
 * stores the id it gets back. An update that ends with an IOException falls back to registering
 * anew with the same request and nickname.
 */
package dalvivex.activities;

import StatsApi.Utils.BasicStatsUtils;
import StatsApi.basicStats.PostStatsAllAsync;
import StatsApi.basicStats.PutStatsAllAsync;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Pair;

import com.zenrera.backend.basicStatsApi.BasicStatsApi;
import com.zenrera.backend.basicStatsApi.model.StatsRankings;
import com.zenrera.backend.basicStatsApi.model.StatsRankingsRequest;
import com.zenrera.backend.basicStatsApi.model.UserData;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;

import dalvivex.R;

import java.io.IOException;

import model.LifetimeStats;

class StatsUploader
{
	/**
	 * Builds all-time stats for the two player names at each difficulty, each with its own
	 * preference key and difficulty ordinal, and returns the started upload task.
	 */
	static AsyncTask uploadStats(Activity c)
	{
		long perDeviceId = c.getSharedPreferences("crib_stats_filename",
				Context.MODE_PRIVATE).getLong("per_device_id", -1);

		String p1Name = "Kiddo";
		String p2Name = "Grandpa";

		StatsRankings easy = BasicStatsUtils.getBasicStats(p1Name, p2Name, LifetimeStats.StatsType.ALL_TIME,
				"BEGINNER_KEY", c, Statics.Difficulty.EASY.ordinal());

		StatsRankings med = BasicStatsUtils.getBasicStats(p1Name, p2Name, LifetimeStats.StatsType.ALL_TIME,
				"INTERMEDIATE_KEY", c, Statics.Difficulty.MEDIUM.ordinal());

		StatsRankings hard = BasicStatsUtils.getBasicStats(p1Name, p2Name, LifetimeStats.StatsType.ALL_TIME,
				"ADVANCED_KEY", c, Statics.Difficulty.HARD.ordinal());

		StatsRankingsRequest statsRequest = new StatsRankingsRequest();
		statsRequest.setEasyStats(easy);
		statsRequest.setMedStats(med);
		statsRequest.setHardStats(hard);

		BasicStatsApi.Builder builder = new BasicStatsApi.Builder(AndroidHttp.newCompatibleTransport(), new AndroidJsonFactory(), null)
				.setRootUrl(c.getSharedPreferences(Statics.GAME_SETTINGS, Context.MODE_PRIVATE)
						.getString(Statics.STATS_ROOT_URL, Statics.STATS_ROOT_URL_DEFAULT));

		BasicStatsApi myApiService = builder.build();

		// The nickname comes from the Game_Settings preferences, with a localized fallback when
		// none is set.
		SharedPreferences sp = c.getSharedPreferences("Game_Settings", Context.MODE_PRIVATE);

		String nickname = sp.getString("nickname", c.getString(R.string.unknownNickname));

		// -1 is the default when no id was ever stored, which sends the first upload through
		// postNewStats.
		if (perDeviceId > -1)
		{
			return putStats(c, statsRequest, myApiService, perDeviceId, nickname);
		}
		else
		{
			return postNewStats(c, statsRequest, myApiService, nickname);
		}
	}

	/**
	 * Only an IOException result triggers a fresh registration, whose task is not returned to any
	 * caller; null and every other result are ignored.
	 */
	private static AsyncTask putStats(final Context c, final StatsRankingsRequest basicStatsAll, final BasicStatsApi myApiService, final long perDeviceId, final String nickname)
	{
		PutStatsAllAsync.BasicStatsPutListener basicStatsPutListener = new PutStatsAllAsync.BasicStatsPutListener()
		{
			@Override
			public void onPrideRixPut(Object result)
			{
				if (result != null)
				{
					if (result instanceof IOException)
					{
						postNewStats(c, basicStatsAll, myApiService, nickname);
					}
				}
			}
		};

		// Packed for the task's single parameter as ((listener, request), (service, (nickname,
		// id))).
		Pair p1 = new Pair(basicStatsPutListener, basicStatsAll);
		Pair p2 = new Pair(nickname, perDeviceId);
		Pair p3 = new Pair(myApiService, p2);
		Pair p4 = new Pair(p1, p3);

		return new PutStatsAllAsync().execute(p4);
	}

	private static AsyncTask postNewStats(final Context c, final StatsRankingsRequest basicStatsAll, final BasicStatsApi myApiService, final String nickname)
	{
		PostStatsAllAsync.PrideRixPostListener prideRixPostListener = new PostStatsAllAsync.PrideRixPostListener()
		{
			@Override
			public void onPrideRixPost(UserData userData)
			{
				// Nothing is stored when the post returns null; a response without an id stores
				// -1, which keeps the next upload on the registration path.
				if (userData != null)
				{
					Long perDeviceId = userData.getPerDeviceId();
					if (perDeviceId == null)
					{
						perDeviceId = -1L;
					}

					SharedPreferences.Editor ed = c.getSharedPreferences("crib_stats_filename", Context.MODE_PRIVATE).edit();

					ed.putLong("per_device_id", perDeviceId);

					ed.apply();
				}
			}
		};

		Pair p1 = new Pair(prideRixPostListener, basicStatsAll);
		Pair p2 = new Pair(myApiService, nickname);
		Pair p3 = new Pair(p1, p2);

		return new PostStatsAllAsync().execute(p3);
	}
}
