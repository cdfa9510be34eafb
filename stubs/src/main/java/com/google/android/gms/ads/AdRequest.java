// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no
// registry used by this build serves. It holds only the members this project calls.
package com.google.android.gms.ads;

/**
 * An ad request. It carries nothing, since there is no ad service to send it to.
 */
public final class AdRequest {

    // Error codes passed to onAdFailedToLoad (the documented values).
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
