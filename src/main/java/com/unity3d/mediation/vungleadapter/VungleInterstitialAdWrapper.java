/*
 * Adapts one Vungle interstitial placement to the mediation InterstitialAd interface. If the SDK
 * held by the factory is already initialized, load loads at once. Otherwise it starts SDK
 * initialization with a VungleInterstitialLoadListener, which calls back into loadAd once init
 * succeeds. Loading and showing both choose the bid or non-bid path by whether adMarkup is null.
 */
package com.unity3d.mediation.vungleadapter;

import android.content.Context;

import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAd;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialLoadCallback;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialShowCallback;
import com.unity3d.mediation.vungleadapter.vungle.VungleConfig;
import com.unity3d.mediation.vungleadapter.vungle.VungleInterstitialAd;

class VungleInterstitialAdWrapper implements InterstitialAd {
    final VungleInterstitialAdapterFactory factory;
    final String adMarkup;
    final Context context;
    final VungleConfig config;
    final String placementId;
    final VungleInterstitialAd ad;

    VungleInterstitialAdWrapper(VungleInterstitialAdapterFactory factory,
                                String adMarkup, Context context, VungleConfig config,
                                VungleInterstitialAd ad, String placementId) {
        this.factory = factory;
        this.adMarkup = adMarkup;
        this.context = context;
        this.config = config;
        this.ad = ad;
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        // A missing placement is reported as an empty string, so callers never get null.
        return placementId != null ? placementId : "";
    }

    @Override
    public void load(InterstitialLoadCallback callback) {
        if (factory.sdk.isInitialized()) {
            loadAd(adMarkup, callback);
        } else {
            // The listener keeps this wrapper and the callback, so the load resumes after init
            // succeeds. If init fails, the callback gets an error instead.
            factory.sdk.init(context, config, new VungleInterstitialLoadListener(this, callback));
        }
    }

    @Override
    public void show(Context context, InterstitialShowCallback showCallback) {
        // Uses the same null test as loadAd, so an ad that was loaded with markup is shown with
        // that same markup.
        if (adMarkup == null) {
            ad.showAd(showCallback);
        } else {
            ad.showAdWithBid(showCallback, adMarkup);
        }
    }

    /**
     * A null adMarkup means a load without a bid.
     */
    final void loadAd(String adMarkup, InterstitialLoadCallback callback) {
        if (adMarkup == null) {
            ad.loadAd(callback);
        } else {
            ad.loadAdWithBid(adMarkup, callback);
        }
    }

}
