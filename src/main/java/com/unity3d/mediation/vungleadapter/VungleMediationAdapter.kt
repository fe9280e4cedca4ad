/*
 * Describes the Vungle network to the mediation layer. Each create call returns a new banner,
 * interstitial or rewarded factory, and getAdNetwork returns a new VungleSdkAdapter for init and
 * tokens. The version getters return fixed strings.
 */
package com.unity3d.mediation.vungleadapter

import com.unity3d.mediation.mediationadapter.MediationAdapter
import com.unity3d.mediation.mediationadapter.MediationAdapterName
import com.unity3d.mediation.mediationadapter.AdNetwork
import com.unity3d.mediation.mediationadapter.ad.banner.BannerAdFactory
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAdFactory
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedAdFactory

/** Vungle mediation adapter. */
internal class VungleMediationAdapter : MediationAdapter() {
    override fun createBannerAdFactory(): BannerAdFactory = VungleBannerAdapter()

    override fun getAdNetwork(): AdNetwork = VungleSdkAdapter()

    override fun createInterstitialAdFactory(): InterstitialAdFactory = VungleInterstitialAdapterFactory()

    override fun createRewardedAdFactory(): RewardedAdFactory = VungleRewardedAdapterFactory()

    override fun getSdkVersion(): String = "6.10.5"

    override fun getAdapterVersion(): String = "0.5.0"

    companion object {
        private val NETWORK = MediationAdapterName.VUNGLE
        /**
         * The fixed key under which VungleModuleInitializer registers this adapter.
         */
        fun getNetwork(): MediationAdapterName {
            return NETWORK
        }
    }
}
