package variant;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import dalvivex.R;

/**
 * AdMob banner at the bottom of the game screen. It is built on every start of the activity and
 * replaces the banner of the previous start in the adBanner container.
 */
public class BannerAd {

	public BannerAd(Activity activity) {
		ViewGroup container = (ViewGroup)activity.findViewById(R.id.adBanner);
		// The container keeps the previous start's banner, so it is emptied first.
		container.removeAllViews();

		AdView adView = new AdView(activity);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(activity.getString(R.string.bannerAdUnitId));
		container.addView(adView);

		// Loading starts only after the view is attached to the container.
		adView.loadAd(new AdRequest.Builder().build());
	}

}
