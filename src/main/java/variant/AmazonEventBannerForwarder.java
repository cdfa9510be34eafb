/*
 * Relays Amazon AdLayout callbacks to an AdMob CustomEventBannerListener and tracks whether the ad
 * is currently expanded. A successful load clears the placeholder and hands the AdLayout to AdMob,
 * and load failures are translated to AdMob error codes. Expanding sets the flag and reports
 * opened. Collapsing or dismissing clears it and reports closed. AmazonEventBanner reads the flag
 * so that it does not replace an expanded ad.
 */
package variant;

import android.widget.RelativeLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

public class AmazonEventBannerForwarder implements AdListener {

    private CustomEventBannerListener mBannerListener;
    private AdLayout mAdView;
	private boolean expanded;
	private RelativeLayout mPlaceholder;

    public AmazonEventBannerForwarder(final CustomEventBannerListener listener, AdLayout amazonAd, RelativeLayout placeHolder)
    {
    	expanded  = false;
        mBannerListener = listener;
        mAdView = amazonAd;
        mPlaceholder = placeHolder;
    }
    
    public boolean isExpanded() {
    	return expanded;
    }

    @Override
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
    	// Clearing the placeholder detaches the AdLayout that AmazonEventBanner added, since a
    	// view that still has a parent cannot be attached elsewhere by AdMob.
    	mPlaceholder.removeAllViews();
        mBannerListener.onAdLoaded(mAdView);
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError error) {

        // Map Amazon error codes to AdMob error codes
        switch (error.getCode()) {
        case INTERNAL_ERROR:
            mBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            break;
        case NETWORK_TIMEOUT:
        case NETWORK_ERROR:
            mBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
            break;
        case REQUEST_ERROR:
            mBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            break;
        case NO_FILL:
            mBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            break;
        // Any other Amazon code reports nothing, so the AdMob listener hears neither a load nor a
        // failure for that request.
        default:
            break;
        }
    }

	@Override
	public void onAdExpanded(Ad ad) {
		expanded = true;
		mBannerListener.onAdOpened();
	}

	@Override
	public void onAdCollapsed(Ad ad) {
		expanded = false;
		mBannerListener.onAdClosed();
	}

	@Override
	public void onAdDismissed(Ad ad) {
		expanded = false;
		mBannerListener.onAdClosed();
		
	}
}
