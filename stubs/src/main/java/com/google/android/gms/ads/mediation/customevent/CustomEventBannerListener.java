// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no
// registry used by this build serves. It holds only the members this project calls.
package com.google.android.gms.ads.mediation.customevent;

import android.view.View;

/**
 * Callbacks a banner custom event reports to.
 */
public interface CustomEventBannerListener {

    void onAdLoaded(View view);

    void onAdFailedToLoad(int errorCode);

    void onAdOpened();

    void onAdClosed();
}
