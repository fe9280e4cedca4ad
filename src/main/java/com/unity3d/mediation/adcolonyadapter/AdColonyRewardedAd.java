package com.unity3d.mediation.adcolonyadapter;

import android.content.Context;

import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyRewardedRequest;
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyRewardedWrapper;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedAd;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedLoadCallback;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedShowCallback;

/**
 * The Rewarded Ad implementation for the AdColony Adapter, it is responsible for passing the load and show
 * commands from the mediation SDK to the AdColony SDK.
 */
class AdColonyRewardedAd implements RewardedAd {
    final AdColonyRewardedFactory factory;
    final AdColonyRewardedRequest request;
    final AdColonyRewardedWrapper wrapper;
    final Context context;

    AdColonyRewardedAd(AdColonyRewardedFactory factory, Context context,
                       AdColonyRewardedRequest request,
                       AdColonyRewardedWrapper wrapper) {

        this.factory = factory;
        this.context = context;
        this.request = request;
        this.wrapper = wrapper;
    }

    @Override
    public String getPlacementId() {
        // Never null: the request getter maps a missing zone id to "".
        return request.getZoneId();
    }

    /**
     * AdColony implementation of load.
     * First initializes the AdColony SDK with the configured zones, then calls loadAd to get an actual Ad Instance.
     *
     * @param listener is a callback that should be informed if the underlying SDK successfully loads or not.
     */
    @Override
    public void load(RewardedLoadCallback listener) {
        // Initializes against the zones of the last configuration, not the request's list;
        // RewardedLoadListener starts the load only after success.
        factory.sdkFacade.initializeWithConfiguredZones(context, request, new RewardedLoadListener(this, listener));
    }

    /**
     * AdColony implementation of show.
     * This function will invoke the show ad method of the AdColony SDK
     *
     * @param context Activity context
     * @param listener is a callback that should be informed if the underlying SDK successfully shows or not.
     */
    @Override
    public void show(Context context, RewardedShowCallback listener) {
        // The context argument is unused; showing relies on the ad stored by the wrapper's earlier
        // load.
        wrapper.showAd(listener);
    }
}
