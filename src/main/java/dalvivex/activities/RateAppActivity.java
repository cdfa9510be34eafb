/*
 * Asks the user to rate the app and records the answer. Each of the four handlers logs a Firebase
 * select-content event, stores a RateState ordinal under CribPlusActivity.RATE_KEY in
 * "Game_Settings", and finishes. The rate handler also opens the store page for the package named
 * by the packageName string.
 */
package dalvivex.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import dalvivex.R;

public class RateAppActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.rate_app);
    }

    @Override
    public void onBackPressed() {

		// Back counts as "later" and stores the same state as the Later button.
		selectEvent("back pressed");
        SharedPreferences sp = getSharedPreferences("Game_Settings", Activity.MODE_PRIVATE);
    	sp.edit().putInt(CribPlusActivity.RATE_KEY, CribPlusActivity.RateState.LATER.ordinal()).apply();
        finish();
    }

    public void onLaterClicked(View v) {

		selectEvent("later");
        SharedPreferences sp = getSharedPreferences("Game_Settings", Activity.MODE_PRIVATE);
    	sp.edit().putInt(CribPlusActivity.RATE_KEY, CribPlusActivity.RateState.LATER.ordinal()).apply();
        finish();
    }

    public void onNoThanksClicked(View v) {

		selectEvent("no thanks");
    	SharedPreferences sp = getSharedPreferences("Game_Settings", Activity.MODE_PRIVATE);
    	sp.edit().putInt(CribPlusActivity.RATE_KEY, CribPlusActivity.RateState.NO_THANKS.ordinal()).apply();

        finish();
    }

    public void onRateClicked(View v) {
        String packageName = getString(R.string.packageName);
		selectEvent("rate");
    	SharedPreferences sp = getSharedPreferences("Game_Settings", Activity.MODE_PRIVATE);
    	sp.edit().putInt(CribPlusActivity.RATE_KEY, CribPlusActivity.RateState.RATE.ordinal()).apply();

        // Store-app URI for this package; if no activity can handle it, the catch falls back to
        // the web store page.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Both flag sets include NO_HISTORY; API 21 and later also open the store as a separate
        // document task, while older versions mark it to be cleared when the task is reset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT|
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        } else {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET|
                    Intent.FLAG_ACTIVITY_NO_HISTORY|
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" +
                             packageName)));
        }
        // Finishes after either the store app or the web fallback opens; an exception thrown by
        // the fallback itself is not caught.
        finish();
    }

	/**
	 * Logs SELECT_CONTENT with the given item id and a fixed content type, so all four choices are
	 * grouped under one content type.
	 */
	public void selectEvent(String itemId) {

		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Rate App 1");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
	}
}
