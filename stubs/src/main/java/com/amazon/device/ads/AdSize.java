// Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads), which no registry used by this
// build serves. It holds only the members this project calls.
package com.amazon.device.ads;

/**
 * Ad size. Only the automatic size is named here.
 */
public class AdSize {

    public static final AdSize SIZE_AUTO = new AdSize();

    private AdSize() {
    }
}
