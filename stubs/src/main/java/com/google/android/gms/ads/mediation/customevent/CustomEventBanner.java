// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no
// registry used by this build serves. It holds only the members this project calls.
package com.google.android.gms.ads.mediation.customevent;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;

/**
 * A banner custom event, as implemented by variant.AmazonEventBanner and
 * variant.GcPaidEventBanner. Nothing here creates one.
 */
public interface CustomEventBanner {

    void requestBannerAd(Context context, CustomEventBannerListener listener, String serverParameter,
            AdSize adSize, MediationAdRequest mediationAdRequest, Bundle customEventExtra);

    void onDestroy();

    void onPause();

    void onResume();
}
