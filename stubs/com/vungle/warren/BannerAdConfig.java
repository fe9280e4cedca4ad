// Stand-in for the Vungle SDK's banner configuration (an ad service not served here): the banner
// size.
package com.vungle.warren;

public class BannerAdConfig extends AdConfig {
    private AdSize adSize;

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }
}
