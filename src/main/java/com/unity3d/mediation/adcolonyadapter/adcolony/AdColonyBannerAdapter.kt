/*
 * Loads an AdColony banner for a zone and passes the outcome to a BannerAdListener. A filled
 * request stores the view, reports onLoaded and registers a BannerLayoutListener, so the next
 * global layout of that view reports an impression. No fill reports NO_FILL, and the override g
 * forwards onClicked. getView and destroy act on the stored view, so they need a successful load
 * first.
 */
package com.unity3d.mediation.adcolonyadapter.adcolony

import android.view.ViewTreeObserver
import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAdSize
import com.adcolony.sdk.AdColonyAdView
import com.adcolony.sdk.AdColonyAdViewListener
import com.adcolony.sdk.AdColonyZone
import com.unity3d.mediation.mediationadapter.ad.banner.BannerAdListener
import com.unity3d.mediation.mediationadapter.errors.LoadErrorCode
import java.util.concurrent.atomic.AtomicReference

internal open class AdColonyBannerAdapter : BannerAdapter {
    /**
     * Holds the layout listener registered last, so a later load can unregister it before adding a
     * new one; getAndSet swaps it in one atomic step.
     */
    private val layoutListenerRef = AtomicReference<ViewTreeObserver.OnGlobalLayoutListener?>()
    private lateinit var adColonyAdView: AdColonyAdView

    override fun loadBanner(
        zoneId: String,
        adSize: AdColonyAdSize,
        listener: BannerAdListener) {
        AdColony.requestAdView(
            zoneId,
            object : AdColonyAdViewListener() {
                override fun k(ad: AdColonyAdView) {
                    adColonyAdView = ad
                    listener.onLoaded()
                    attachLayoutListener(ad)
                }

                override fun onRequestNotFilled(zone: AdColonyZone?) {
                    listener.onLoadFailed(LoadErrorCode.NO_FILL, "No fill.")
                }

                override fun g(ad: AdColonyAdView?) {
                    listener.onClicked()
                }

                private fun attachLayoutListener(ad: AdColonyAdView) {
                    val newLayoutListener = BannerLayoutListener(ad, listener)

                    val oldLayoutListener = layoutListenerRef.getAndSet(newLayoutListener)

                    if (oldLayoutListener != null) {
                        ad.viewTreeObserver.removeOnGlobalLayoutListener(oldLayoutListener)
                    }

                    ad.viewTreeObserver.addOnGlobalLayoutListener(newLayoutListener)
                }
            },
            adSize)
    }

    /**
     * Throws if called before k has stored a view, because adColonyAdView is lateinit.
     */
    override fun getView(): AdColonyAdView {
        return adColonyAdView
    }

    override fun destroy() {
        adColonyAdView.h()
    }
}
