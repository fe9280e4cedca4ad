package com.unity3d.mediation.adcolonyadapter.adcolony;

import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialLoadCallback;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialShowCallback;

/**
 * Interstitial Wrapper class to expose show and load methods specific to AdColony
 */
public interface AdColonyInterstitialWrapper {
    void showAd(InterstitialShowCallback showCallback);
    /**
     * The request may be null; its ad markup, when present, goes with the load.
     */
    void loadAd(String zoneId, InterstitialLoadCallback loadCallback, AdColonyRequest request);
}
