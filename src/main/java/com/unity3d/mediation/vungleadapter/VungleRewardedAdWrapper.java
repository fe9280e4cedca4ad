/*
 * Adapts one Vungle rewarded placement to the mediation RewardedAd interface. If the factory's SDK
 * is already initialized, load loads at once. Otherwise it starts init with a
 * VungleRewardedLoadListener that calls back into loadAd once init succeeds. A null adMarkup sends
 * both loading and showing down the non-bid path.
 */
package com.unity3d.mediation.vungleadapter;

import android.content.Context;

import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedAd;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedLoadCallback;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedShowCallback;
import com.unity3d.mediation.vungleadapter.vungle.VungleConfig;
import com.unity3d.mediation.vungleadapter.vungle.VungleRewardedAd;

class VungleRewardedAdWrapper implements RewardedAd {
    final VungleRewardedAdapterFactory factory;
    final String adMarkup;
    final Context context;
    final VungleConfig config;
    final String placementId;
    final VungleRewardedAd ad;

    VungleRewardedAdWrapper(VungleRewardedAdapterFactory factory,
                            String adMarkup, Context context, VungleConfig config,
                            VungleRewardedAd ad, String placementId) {
        this.factory = factory;
        this.adMarkup = adMarkup;
        this.context = context;
        this.config = config;
        this.ad = ad;
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        // Reports an empty string rather than null when there is no placement ID.
        return this.placementId != null ? this.placementId : "";
    }

    @Override
    public void load(RewardedLoadCallback callback) {
        if (factory.sdk.isInitialized()) {
            loadAd(adMarkup, callback);
        } else {
            // The load continues from VungleRewardedLoadListener.onSuccess. If init fails, the
            // callback hears an initialization error instead.
            factory.sdk.init(context, config, new VungleRewardedLoadListener(this, callback));
        }
    }

    @Override
    public void show(Context context, RewardedShowCallback showCallback) {
        // Uses the same null test as loadAd, so a bid-loaded ad is shown with its markup.
        if (adMarkup == null) {
            ad.showAd(showCallback);
        } else {
            ad.showAdWithBid(showCallback, adMarkup);
        }
    }

    /**
     * A null adMarkup means a load without a bid.
     */
    final void loadAd(String adMarkup, RewardedLoadCallback callback) {
        if (adMarkup == null) {
            ad.loadAd(callback);
        } else {
            ad.loadAdWithBid(adMarkup, callback);
        }
    }
}
