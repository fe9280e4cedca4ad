package com.unity3d.mediation.vungleadapter.vungle

import com.unity3d.mediation.mediationadapter.ad.banner.a.a_2
import com.unity3d.mediation.mediationadapter.ad.banner.c
import com.vungle.warren.AdConfig

interface VungleBannerContract {
    /**
     * Attempts to fetch [adSize] banner and notifies [bannerViewReadyListener] about it
     */
    fun prepareBanner(placementId: String, adSize: AdConfig.AdSize, bannerViewReadyListener: a_2)

    fun loadBanner(placementId: String, adSize: AdConfig.AdSize, listener: c)
    /**
     * Releases the banner view obtained by prepareBanner, if any; otherwise nothing happens.
     */
    fun destroy()
}
