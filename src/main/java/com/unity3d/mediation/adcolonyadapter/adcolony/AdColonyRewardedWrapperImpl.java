package com.unity3d.mediation.adcolonyadapter.adcolony;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.b;
import com.adcolony.sdk.j;
import com.adcolony.sdk.k;
import com.adcolony.sdk.l;
import com.adcolony.sdk.o;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedLoadCallback;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedShowCallback;
import com.unity3d.mediation.mediationadapter.errors.LoadErrorCode;
import com.unity3d.mediation.mediationadapter.errors.ShowErrorCode;

/**
 * Implementation Wrapper class handling AdColony-specific initialization, load, and show methods
 */
public class AdColonyRewardedWrapperImpl implements AdColonyRewardedWrapper {
    /**
     * Each later load or show on this wrapper replaces the stored callback.
     */
    private RewardedLoadCallback loadCallback;
    private RewardedShowCallback showCallback;
    private j sdkAd;

    private boolean isAdAvailable() {
        return sdkAd != null && !sdkAd.F();
    }

    private void handleReward(l reward) {
        // Only rewards for which d() returns true reach the show callback.
        if (reward.d()) {
            showCallback.onRewarded(new AdColonyReward(reward));
        }
    }

    /**
     * This function will invoke the showAd method of the AdColony SDK, if an ad instance is available
     *
     * @param showCallback is a callback that should be informed if the underlying SDK successfully shows or not.
     */
    @Override
    public void showAd(RewardedShowCallback showCallback) {
        this.showCallback = showCallback;
        // Registered on every show, after showCallback is set, so handleReward sees this show's
        // callback.
        AdColony.F(this::handleReward);

        if (isAdAvailable()) {
            sdkAd.S();
        } else {
            showCallback.onShowFailed(ShowErrorCode.AD_NOT_LOADED, "AdColony Ad is null or has expired");
        }
    }

    @Override
    public void loadAd(AdColonyRewardedRequest adColonyRequest, RewardedLoadCallback adapterRewardedLoadCallback) {
        loadCallback = adapterRewardedLoadCallback;

        // Confirmation and result dialog settings, and the Ad Markup.
        b options = new b();
        // Both dialog flags default to false when the request parameters were missing.
        options.a(adColonyRequest.isConfirmationDialogEnabled());
        options.b(adColonyRequest.isResultDialogEnabled());

        // Markup is forwarded only when non-empty.
        if(adColonyRequest.getAdMarkup() != null && !adColonyRequest.getAdMarkup().isEmpty()) {
            options.c("adm", adColonyRequest.getAdMarkup());
        }

        AdColony.D(adColonyRequest.getZoneId(), sdkListener, options);
    }

    /**
     * Implementation of the AdColony SDK listener interface to keep track of events and store a reference of AdColony.
     */
    private final k sdkListener = new k() {
        @Override
        public void j(j ad) {
            // Stored before onLoaded so a show started from that callback finds the ad.
            sdkAd = ad;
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
