/*
 * Declares the banner calls the mediation layer makes on the Vungle adapter: loadBanner fetches an
 * ad, prepareBanner obtains its view, and destroy releases it.
 */
package com.unity3d.mediation.vungleadapter.vungle

import com.unity3d.mediation.mediationadapter.ad.banner.BannerAd.BannerReadyListener
import com.unity3d.mediation.mediationadapter.ad.banner.BannerAdListener
import com.vungle.warren.AdConfig

interface VungleBannerContract {
    /**
     * Attempts to fetch [adSize] banner and notifies [bannerViewReadyListener] about it
     */
    fun prepareBanner(placementId: String, adSize: AdConfig.AdSize, bannerViewReadyListener: BannerReadyListener)

    fun loadBanner(placementId: String, adSize: AdConfig.AdSize, listener: BannerAdListener)
    fun destroy()
}
