// Stand-in for the AdColony SDK's full-screen ad listener (an ad service not served here): load
// results, and the opened, closed and clicked events of a shown ad.
package com.adcolony.sdk;

public abstract class k {
    /** The request was filled with this ad. */
    public abstract void j(j ad);

    /** The request for this zone was not filled. */
    public abstract void k(o zone);

    /** The ad opened. */
    public void d(j ad) {
    }

    /** The ad closed. */
    public void e(j ad) {
    }

    /** The ad was clicked. */
    public void i(j ad) {
    }
}
