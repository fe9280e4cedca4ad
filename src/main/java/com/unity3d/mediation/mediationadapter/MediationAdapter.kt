/*
 * Each network's adapter subclasses this to hand out its AdNetwork and one factory per ad format,
 * along with its adapter and SDK versions. AdapterInfo reads getAdapterVersion. In the example,
 * the AdNetwork is initialized before any ads are created from the factories.
 */
package com.unity3d.mediation.mediationadapter

import com.unity3d.mediation.mediationadapter.ad.banner.BannerAdFactory
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAdFactory
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedAdFactory

/** One ad network's adapter: its SDK, its ad factories and its versions. */
abstract class MediationAdapter {
    abstract fun getAdNetwork(): AdNetwork

    abstract fun createBannerAdFactory(): BannerAdFactory

    abstract fun createInterstitialAdFactory(): InterstitialAdFactory

    abstract fun createRewardedAdFactory(): RewardedAdFactory

    abstract fun getAdapterVersion(): String

    abstract fun getSdkVersion(): String
}
