// Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads), which no registry used by this
// build serves. It holds only the members this project calls.
package com.amazon.device.ads;

/**
 * Why an ad failed to load.
 */
public class AdError {

    public enum ErrorCode {
        INTERNAL_ERROR,
        NETWORK_TIMEOUT,
        NETWORK_ERROR,
        REQUEST_ERROR,
        NO_FILL
    }

    private final ErrorCode code;

    public AdError(ErrorCode code) {
        this.code = code;
    }

    public ErrorCode getCode() {
        return code;
    }
}
