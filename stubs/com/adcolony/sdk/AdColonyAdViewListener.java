// Stand-in for the AdColony SDK's banner listener (an ad service not served here): load results
// and clicks of a banner.
package com.adcolony.sdk;

public abstract class AdColonyAdViewListener {
    /** The request was filled with this banner. */
    public abstract void k(AdColonyAdView ad);

    public abstract void onRequestNotFilled(AdColonyZone zone);

    /** The banner was clicked. */
    public void g(AdColonyAdView ad) {
    }
}
