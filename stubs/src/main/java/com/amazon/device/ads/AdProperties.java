// Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads), which no registry used by this
// build serves. It holds only the members this project calls.
package com.amazon.device.ads;

/**
 * Properties of a loaded ad. The project uses it only as a parameter type.
 */
public class AdProperties {
}
