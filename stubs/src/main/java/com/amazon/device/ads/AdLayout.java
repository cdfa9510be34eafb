// Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads), which no registry used by this
// build serves. It holds only the members this project calls.
package com.amazon.device.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Banner view. There is no ad service here, so it never shows an ad: every load is reported to
 * the listener as a NO_FILL failure and the view stays empty.
 */
public class AdLayout extends FrameLayout implements Ad {

    private AdListener listener;

    public AdLayout(Context context, AdSize adSize) {
        super(context);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports NO_FILL at once to the listener, if one is set.
     *
     * @return true, the request was taken and its outcome reported
     */
    public boolean loadAd(AdTargetingOptions options) {
        if (listener != null) {
            listener.onAdFailedToLoad(this, new AdError(AdError.ErrorCode.NO_FILL));
        }
        return true;
    }

    /**
     * Drops the listener, so a destroyed layout reports nothing more.
     */
    public void destroy() {
        listener = null;
    }
}
