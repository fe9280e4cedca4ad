/*
 * Abstracts AdColony SDK configuration and wrapper creation for the ad classes and their load
 * listeners.
 */
package com.unity3d.mediation.adcolonyadapter.adcolony;

import android.content.Context;

import com.unity3d.mediation.mediationadapter.AdLoadListener;

/**
 * Base class for AdColony's facade
 */
public interface AdColonySdkFacade {

    void initialize(Context context, AdColonyRequest adColonyRequest, AdLoadListener callback);
    /**
     * Unlike initialize, this keeps the last configured zones, so isZoneIdInvalid later rejects a
     * zone never configured before.
     */
    void initializeWithConfiguredZones(Context context, AdColonyRequest adColonyRequest, AdLoadListener callback);

    BannerAdapter createBanner();

    AdColonyInterstitialWrapper createInterstitialWrapper();

    AdColonyRewardedWrapper createRewardedWrapper();

    boolean isZoneIdInvalid(String zoneId);

}
