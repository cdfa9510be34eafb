/*
 * Acts as a custom-event banner that serves a house ad from a local layout instead of a network
 * request. requestBannerAd stores the listener and activity, inflates the layout only on the first
 * request and reuses it afterwards, wires its button, and reports the view loaded at once. Tapping
 * the button opens the store page for one package and reports the ad opened. onDestroy drops the
 * view, so the next request inflates a fresh one.
 */
package variant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import dalvivex.R;

public class GcPaidEventBanner implements CustomEventBanner{

	private View adView;
	private Activity activity;
	private CustomEventBannerListener mBannerListener;

	public GcPaidEventBanner() {
	}

	@SuppressLint("InflateParams")
	@Override
	public void requestBannerAd(Context context,
			CustomEventBannerListener listener, String serverParameter,
			AdSize adSize, MediationAdRequest mediationAdRequest,
			Bundle customEventExtra) {
		
		mBannerListener = listener;
		// The context must be an Activity; it is kept so that the store intent can be started
		// later.
		activity = (Activity)context;

		if(adView == null) {
			adView = activity.getLayoutInflater().inflate(R.layout.more_apps_items, null);
			Button install = (Button)adView.findViewById(R.id.gc_paid_button);
			install.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onMoreAppsClicked();
					// The click handler reads the field, so it notifies whichever listener the
					// most recent request stored.
					mBannerListener.onAdOpened();
				}
			});
		}
		
		mBannerListener.onAdLoaded(adView);
	}
	
	private void onMoreAppsClicked() {
		String packageName = "com.dalvivex.premium";
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

		// FLAG_ACTIVITY_NEW_DOCUMENT exists only from Lollipop, so older versions use
		// CLEAR_WHEN_TASK_RESET in its place alongside NO_HISTORY and MULTIPLE_TASK.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		} else {
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		}


		try {
			activity.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			// No market app installed, fall back to the web store
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	@Override
	public void onDestroy() {
		adView = null;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

}
