/*
 * Covers one Vungle interstitial placement: the bid variants pass ad markup to the SDK and the
 * others do not.
 */
package com.unity3d.mediation.vungleadapter.vungle;

import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialLoadCallback;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialShowCallback;

public interface VungleInterstitialAd {
    void showAd(InterstitialShowCallback showCallback);

    void showAdWithBid(InterstitialShowCallback showCallback, String adMarkup);

    void loadAdWithBid(String adMarkup, InterstitialLoadCallback callback);

    void loadAd(InterstitialLoadCallback callback);
}
