// Stand-in for the AdColony SDK's zone (an ad service not served here): a zone id.
package com.adcolony.sdk;

public class o {
    private final String zoneId;

    o(String zoneId) {
        this.zoneId = zoneId;
    }

    /** The zone id. */
    public String l() {
        return zoneId;
    }
}
