package com.unity3d.mediation.adcolonyadapter;

import android.content.Context;

import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyInterstitialWrapper;
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyRequest;
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonySdkFacade;
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonySdkFacadeImpl;
import com.unity3d.mediation.mediationadapter.AdRequestParams;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAd;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAdFactory;

/**
 * AdColony Mediation Adapter Implementation of the InterstitialAdFactory API.
 */
public class AdColonyInterstitialFactory implements InterstitialAdFactory {
    /**
     * One facade per factory; every ad this factory creates reaches the SDK through it via its
     * factory reference.
     */
    final AdColonySdkFacade sdkFacade;

    public AdColonyInterstitialFactory() {
        this.sdkFacade = new AdColonySdkFacadeImpl();
    }

    /**
     * AdColony implementation of createAd. Returns an @{link AdColonyInterstitialAd}
     * @param context Activity or Application Context
     * @param adRequestParams API Ad Request Parameters from Mediation Service
     * @return AdColony Interstitial Ad
     */
    @Override
    public InterstitialAd createAd(Context context, AdRequestParams adRequestParams) {

        // A fresh wrapper per ad keeps load and show callbacks of different ads apart.
        AdColonyInterstitialWrapper wrapper = sdkFacade.createInterstitialWrapper();
        AdColonyRequest adColonyRequest = AdColonyRequest.fromMediationRequest(adRequestParams);

        // The ad keeps this factory so it can reach sdkFacade when loading.
        return new AdColonyInterstitialAd(this, context, adColonyRequest, wrapper);
    }
}
