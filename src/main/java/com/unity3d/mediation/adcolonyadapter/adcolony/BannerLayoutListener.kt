package com.unity3d.mediation.adcolonyadapter.adcolony

import android.view.ViewTreeObserver
import com.adcolony.sdk.AdColonyAdView
import com.unity3d.mediation.mediationadapter.ad.banner.BannerAdListener

/**
 * Global layout listener used for banner ads to detect new impressions when the ad view
 * is rendered to the screen for the first time.
 */
internal class BannerLayoutListener(
    private val adView: AdColonyAdView,
    private val listener: BannerAdListener) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Unregisters itself before reporting, so later layout passes never report the impression a
     * second time.
     */
    override fun onGlobalLayout() {
        adView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        listener.onImpression()
    }
}
