// Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads), which no registry used by this
// build serves. It holds only the members this project calls.
package com.amazon.device.ads;

/**
 * App-wide registration. There is no ad service here to send the key to.
 */
public final class AdRegistration {

    private AdRegistration() {
    }

    public static void setAppKey(String key) {
    }
}
