// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no
// registry used by this build serves. It holds only the members this project calls.
package com.google.android.gms.ads.mediation;

/**
 * Request passed to a custom event. The project uses it only as a parameter type.
 */
public interface MediationAdRequest {
}
