/*
 * Covers the Vungle SDK calls the factories and wrappers use: initialization with a completion
 * listener, an initialized check, and creation of banner, rewarded and interstitial objects.
 */
package com.unity3d.mediation.vungleadapter.vungle;

import android.content.Context;

import com.unity3d.mediation.mediationadapter.AdLoadListener;

public interface VungleSdk {
    void init(Context context, VungleConfig config, AdLoadListener listener);
    boolean isInitialized();
    VungleBannerContract createBanner();
    VungleRewardedAd createRewardedAd(String placementId);
    VungleInterstitialAd createInterstitialAd(String placementId);
}
