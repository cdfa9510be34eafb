// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no
// registry used by this build serves. It holds only the members this project calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Banner view. There is no ad service here, so it never shows an ad and stays empty.
 */
public final class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Finds no ad to fill the banner with.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
