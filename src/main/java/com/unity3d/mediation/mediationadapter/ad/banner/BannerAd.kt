/*
 * load reports through a BannerAdListener, while getView hands the view to a separate
 * BannerReadyListener, which may receive null; the caller attaches that view itself.
 */
package com.unity3d.mediation.mediationadapter.ad.banner

import android.view.View

/** One banner: loaded with a listener, then its view handed over, then destroyed. */
interface BannerAd {
    fun getZoneId(): String

    fun load(listener: BannerAdListener)

    fun getView(listener: BannerReadyListener)

    fun destroy()

    /** Hears whether the banner's view could be had. */
    interface BannerReadyListener {
        fun onBannerReady(view: View?)

        fun onBannerFailed()
    }
}
