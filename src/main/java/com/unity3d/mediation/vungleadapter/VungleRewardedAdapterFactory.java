/*
 * Builds Vungle rewarded wrappers from mediation ad requests. It reads app ID and consent into a
 * VungleConfig, and passes the placementId and adm parameters on. Every wrapper it creates shares
 * the VungleSdk held here for its init checks.
 */
package com.unity3d.mediation.vungleadapter;

import android.content.Context;

import com.unity3d.mediation.mediationadapter.AdRequestParams;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedAd;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedAdFactory;
import com.unity3d.mediation.vungleadapter.vungle.VungleConfig;
import com.unity3d.mediation.vungleadapter.vungle.VungleRewardedAd;
import com.unity3d.mediation.vungleadapter.vungle.VungleSdk;
import com.unity3d.mediation.vungleadapter.vungle.VungleSdkImpl;

public class VungleRewardedAdapterFactory implements RewardedAdFactory {
    final VungleSdk sdk;

    public VungleRewardedAdapterFactory() {
        // Defaults to the process-wide VungleSdkImpl instance. The package-private constructor
        // accepts a different VungleSdk.
        this(VungleSdkImpl.instance);
    }

    VungleRewardedAdapterFactory(VungleSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public RewardedAd createAd(Context context, AdRequestParams request) {
        VungleConfig vungleConfig = VungleConfig.fromRequest(request);
        String placementId = request.getParameter("placementId");
        // The wrapper treats a null adm as "no bid" for both loading and showing.
        String adMarkup = request.getParameter("adm");

        final VungleRewardedAd ad = sdk.createRewardedAd(placementId);

        return new VungleRewardedAdWrapper(this, adMarkup, context, vungleConfig, ad, placementId);
    }

}
