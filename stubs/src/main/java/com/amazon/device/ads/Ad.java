// Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads), which no registry used by this
// build serves. It holds only the members this project calls.
package com.amazon.device.ads;

/**
 * An ad passed to AdListener callbacks. AdLayout is one.
 */
public interface Ad {
}
