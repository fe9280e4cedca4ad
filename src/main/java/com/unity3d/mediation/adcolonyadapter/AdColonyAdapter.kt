/*
 * Describes the AdColony integration to the mediation layer. It reports a fixed adapter version
 * alongside the version the AdColony SDK returns, and each create or get call hands back a new
 * network or ad-format factory instance.
 */
package com.unity3d.mediation.adcolonyadapter

import com.adcolony.sdk.AdColony
import com.unity3d.mediation.mediationadapter.AdNetwork
import com.unity3d.mediation.mediationadapter.AdapterInfo
import com.unity3d.mediation.mediationadapter.MediationAdapter
import com.unity3d.mediation.mediationadapter.MediationAdapterName
import com.unity3d.mediation.mediationadapter.ad.banner.BannerAdFactory
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAdFactory
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedAdFactory

class AdColonyAdapter : MediationAdapter() {

    companion object {
        /**
         * Key under which AdColonyModuleInitializer registers a new AdColonyAdapter with
         * MediationAdaptersManager.
         */
        val network = MediationAdapterName.ADCOLONY

        /** This adapter's name and version, logged once the SDK has been initialized. */
        val adapterInfo: AdapterInfo
            get() = AdapterInfo(AdColonyAdapter())
    }

    override fun getAdapterVersion(): String {
        // Hard-coded adapter version, independent of the value getSdkVersion reads from the SDK.
        return "0.5.0"
    }

    override fun getSdkVersion(): String {
        return AdColony.getSDKVersion()
    }

    override fun getAdNetwork(): AdNetwork {
        // A new AdColonyNetwork each call; the last request it stores lives in its companion, so
        // every instance shares it.
        return AdColonyNetwork()
    }

    override fun createBannerAdFactory(): BannerAdFactory {
        return AdColonyBannerAdFactory()
    }

    override fun createInterstitialAdFactory(): InterstitialAdFactory {
        return AdColonyInterstitialFactory()
    }

    override fun createRewardedAdFactory(): RewardedAdFactory {
        return AdColonyRewardedFactory()
    }
}
