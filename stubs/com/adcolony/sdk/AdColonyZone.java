// Stand-in for the AdColony SDK's zone as reported to banner listeners (an ad service not served
// here): the same zone as o, under its public name.
package com.adcolony.sdk;

public class AdColonyZone extends o {
    AdColonyZone(String zoneId) {
        super(zoneId);
    }
}
