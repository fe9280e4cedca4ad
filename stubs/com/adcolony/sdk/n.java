// Stand-in for the AdColony SDK's bidding token listener (an ad service not served here).
package com.adcolony.sdk;

public abstract class n {
    /** No token could be made. */
    public abstract void a();

    public abstract void b(String token);
}
