/*
 * Serves as a custom-event banner that shows an Amazon AdLayout inside the activity's Amazon
 * placeholder layout. Unless the current ad is expanded, requestBannerAd registers the app key,
 * builds a new AdLayout through getAdLayout, swaps it into the placeholder, destroys the previous
 * layout and starts loading. Each new layout gets its own AmazonEventBannerForwarder, which relays
 * Amazon callbacks to the AdMob listener. requestBannerAd reads that forwarder's expanded flag.
 * onDestroy releases the current layout; pause and resume do nothing.
 */
package variant;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import dalvivex.R;

public class AmazonEventBanner  implements CustomEventBanner{

	private AdLayout amazonAd;
	private AmazonEventBannerForwarder forwarder;

	public AmazonEventBanner() {
	}
	
	private AdLayout getAdLayout(Context context, CustomEventBannerListener listener, RelativeLayout placeHolder) {
		// SIZE_AUTO lets the Amazon SDK choose the banner size; the adSize passed to
		// requestBannerAd is never read.
		amazonAd = new AdLayout( context, AdSize.SIZE_AUTO );  
		forwarder = new AmazonEventBannerForwarder(listener, amazonAd, placeHolder);
		amazonAd.setListener(forwarder);
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	
		amazonAd.setLayoutParams(mLayoutParams);
	
		return amazonAd;
	}
	

	@Override
	public void requestBannerAd(Context context,
			CustomEventBannerListener listener, String serverParameter,
			com.google.android.gms.ads.AdSize adSize, MediationAdRequest mediationAdRequest,
			Bundle customEventExtra) {
		
		AdRegistration.setAppKey(context.getString(R.string.amazonAdId));
		
		// Keep the current ad while it is expanded
		if(forwarder == null || !forwarder.isExpanded() ){


			AdTargetingOptions amazonAdOptions = new AdTargetingOptions();  
	
			AdLayout previousAd = null;
			if(amazonAd != null)
				previousAd = amazonAd;
	
			// The context must be an Activity whose layout holds a RelativeLayout with this id;
			// otherwise the cast or removeAllViews fails.
			RelativeLayout placeHolder = (RelativeLayout)((Activity)context).findViewById(R.id.amazonPlaceholder);
			placeHolder.removeAllViews();
			// getAdLayout overwrites amazonAd and forwarder, so the old layout is held in previousAd
			// until it is destroyed.
			amazonAd= getAdLayout(context, listener, placeHolder);
	
			if(previousAd != null)
				previousAd.destroy();
			
			placeHolder.addView(amazonAd);
			
			amazonAd.loadAd(amazonAdOptions);
		}
	}

	@Override
	public void onDestroy() {
		if (amazonAd != null) {
			amazonAd.destroy();
			amazonAd = null;
		}
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

}
