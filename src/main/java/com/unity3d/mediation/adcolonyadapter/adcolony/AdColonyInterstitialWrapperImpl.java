package com.unity3d.mediation.adcolonyadapter.adcolony;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.b;
import com.adcolony.sdk.j;
import com.adcolony.sdk.k;
import com.adcolony.sdk.o;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialLoadCallback;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialShowCallback;
import com.unity3d.mediation.mediationadapter.errors.LoadErrorCode;
import com.unity3d.mediation.mediationadapter.errors.ShowErrorCode;

/**
 * Implementation Wrapper class handling AdColony-specific initialization, load, and show methods
 */
public class AdColonyInterstitialWrapperImpl implements AdColonyInterstitialWrapper {
    /**
     * One wrapper serves one ad; each later loadAd or showAd replaces the stored callback.
     */
    private InterstitialLoadCallback loadCallback;
    private InterstitialShowCallback showCallback;
    private j sdkInterstitial;

    private boolean isAdAvailable() {
        // An ad counts as available only after the load listener stored it and while F() returns
        // false.
        return sdkInterstitial != null && !sdkInterstitial.F();
    }

    /**
     * This function will invoke the show method of the AdColony SDK, if an ad instance is available
     *
     * @param showCallback is a callback that should be informed if the underlying SDK successfully shows or not.
     */
    @Override
    public void showAd(InterstitialShowCallback showCallback) {
        // Stored before the availability check so events raised during the show reach this
        // callback.
        this.showCallback = showCallback;

        if (isAdAvailable()) {
            sdkInterstitial.S();
        } else {
            showCallback.onShowFailed(ShowErrorCode.AD_NOT_LOADED, "AdColony Ad is null or has expired");
        }
    }

    /**
     * Call to AdColony SDK to get an instance of the ad to use
     * @param zoneId configured ZONE id
     * @param callback is a callback that let's the adapter know if the interstitial loaded or not
     */
    @Override
    public void loadAd(String zoneId, InterstitialLoadCallback callback, AdColonyRequest request) {
        loadCallback = callback;
        b requestOptions = new b();
        // Markup is forwarded only when non-empty; a null request is tolerated.
        if(request != null && request.getAdMarkup() != null && !request.getAdMarkup().isEmpty()) {
            requestOptions.c("adm", request.getAdMarkup());
        }
        // The listener field is initialized at construction, so it is set before any load.
        AdColony.D(zoneId, sdkListener, requestOptions);
    }

    /**
     * Implementation of the AdColony SDK listener interface to keep track of events and store a reference of AdColony.
     */
    private final k sdkListener = new k() {
        @Override
        public void j(j ad) {
            // Stored before onLoaded so a show started from that callback finds the ad.
            sdkInterstitial = ad;
            if (loadCallback != null) {
                loadCallback.onLoaded();
            }
        }

        @Override
        public void k(o zone) {
            if (loadCallback != null) {
                loadCallback.onLoadFailed(LoadErrorCode.NO_FILL,
                        "AdColony experienced a load error : Request not filled for zone " + zone.l());
            }
        }

        @Override
        public void e(j ad) {
            if (showCallback != null) {
                showCallback.onAdClosed();
            }
        }

        @Override
        public void d(j ad) {
            // An opened ad is also its impression, both on the current show callback.
            if (showCallback != null) {
                showCallback.onAdOpened();
                showCallback.onAdImpression();
            }
        }

        @Override
        public void i(j ad) {
            if (showCallback != null) {
                showCallback.onAdClicked();
            }
        }
    };
}
