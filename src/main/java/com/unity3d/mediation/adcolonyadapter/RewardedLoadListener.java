package com.unity3d.mediation.adcolonyadapter;

import com.unity3d.mediation.mediationadapter.AdLoadListener;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedLoadCallback;
import com.unity3d.mediation.mediationadapter.errors.AdapterErrorCode;
import com.unity3d.mediation.mediationadapter.errors.LoadErrorCode;

/**
 * A load handler that makes sure the zoneId is valid prior to calling the loadAd function on the wrapper
 */
class RewardedLoadListener implements AdLoadListener {
    final AdColonyRewardedAd ad;
    final RewardedLoadCallback loadCallback;
    RewardedLoadListener(AdColonyRewardedAd ad, RewardedLoadCallback callback) {
        this.ad = ad;
        this.loadCallback = callback;
    }

    @Override
    public void onFailure(AdapterErrorCode code, String error ) {
        // Initialization errors surface as INITIALIZATION_ERROR load failures, with the adapter
        // code kept in the message.
        loadCallback.onLoadFailed(LoadErrorCode.INITIALIZATION_ERROR,
                        "AdColony experienced a load error: " + code + " : " + error);
    }

    @Override
    public void onSuccess() {
        // If the zone Id is null or not configured with the AdColony SDK, nothing else to try
        if(ad.factory.sdkFacade.isZoneIdInvalid(ad.request.getZoneId())) {
            loadCallback.onLoadFailed(LoadErrorCode.ADAPTER_PARAM_FAILURE,
                            "AdColony experienced a load error: zoneId is null or invalid");
        }
        // The zoneId is valid, call load on the AdColony wrapper.
        else {
            // The whole rewarded request goes to the wrapper, which reads the zone id, dialog
            // flags and markup from it.
            ad.wrapper.loadAd(ad.request, loadCallback);
        }
    }
}
