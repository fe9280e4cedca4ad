package com.unity3d.mediation.adcolonyadapter;

import android.content.Context;

import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyInterstitialWrapper;
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyRequest;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAd;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialLoadCallback;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialShowCallback;

/**
 * The Interstitial Ad implementation for the AdColony Adapter, it is responsible for passing the load and show
 * commands from the mediation SDK to the AdColony SDK.
 */
class AdColonyInterstitialAd implements InterstitialAd {
    final AdColonyInterstitialFactory factory;
    final AdColonyRequest request;
    final AdColonyInterstitialWrapper wrapper;
    final Context context;

    AdColonyInterstitialAd(AdColonyInterstitialFactory factory, Context context,
                    AdColonyRequest request,
                    AdColonyInterstitialWrapper wrapper) {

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
     * @param listener is a callback that should be informed is the underlying SDK successfully loads or not.
     */
    @Override
    public void load(InterstitialLoadCallback listener) {
        // Initializes against the zones of the last SDK configuration, not the request's list; the
        // listener starts the actual load only after that succeeds.
        factory.sdkFacade.initializeWithConfiguredZones(context, request, new InterstitialLoadListener(this, listener));
    }

    /**
     * AdColony implementation of show.
     * This function will invoke the show ad method of the AdColony SDK
     *
     * @param context Activity context
     * @param listener is a callback that should be informed is the underlying SDK successfully shows or not.
     */
    @Override
    public void show(Context context, InterstitialShowCallback listener) {
        // The context argument is not used; the wrapper shows whatever ad its own earlier load
        // stored.
        wrapper.showAd(listener);
    }
}
