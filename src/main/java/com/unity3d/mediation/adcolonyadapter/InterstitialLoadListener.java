package com.unity3d.mediation.adcolonyadapter;

import com.unity3d.mediation.mediationadapter.AdLoadListener;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialLoadCallback;
import com.unity3d.mediation.mediationadapter.errors.AdapterErrorCode;
import com.unity3d.mediation.mediationadapter.errors.LoadErrorCode;

/**
 * A load handler that makes sure the zoneId is valid prior to calling the loadAd function on the wrapper
 */
class InterstitialLoadListener implements AdLoadListener {
    final AdColonyInterstitialAd ad;
    final InterstitialLoadCallback loadCallback;
    InterstitialLoadListener(AdColonyInterstitialAd ad, InterstitialLoadCallback callback) {
        this.ad = ad;
        this.loadCallback = callback;
    }

    @Override
    public void onFailure(AdapterErrorCode code, String error ) {
        // Any initialization error becomes an INITIALIZATION_ERROR load failure, keeping the
        // adapter code in the message.
        loadCallback.onLoadFailed(LoadErrorCode.INITIALIZATION_ERROR,
                        "AdColony experienced a load error: " + code + " : " + error);
    }

    @Override
    public void onSuccess() {
        String zoneId = ad.request.getZoneId();

        // If the zone Id is null or not configured with the AdColony SDK, nothing else to try
        if( ad.factory.sdkFacade.isZoneIdInvalid(zoneId)) {
            // Validated only after initialization, because the check compares against the zone ids
            // stored by the last configuration.
            loadCallback.onLoadFailed(LoadErrorCode.ADAPTER_PARAM_FAILURE,
                            "AdColony experienced a load error: zoneId is null or invalid");
        }
        // The zoneId is valid, call load on the AdColony wrapper.
        else {
            // The request is passed so the wrapper can forward its ad markup.
            ad.wrapper.loadAd(zoneId, loadCallback, ad.request);
        }
    }
}
