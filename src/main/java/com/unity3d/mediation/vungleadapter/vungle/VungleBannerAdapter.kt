/*
 * Bridges the Vungle banner SDK to the mediation banner listeners in two steps. loadBanner stores
 * the BannerAdListener and asks Banners to load the placement, reporting success or a mapped error
 * through BannerLoadCallback. prepareBanner then checks Banners.canPlayAd and, on the main thread,
 * fetches the view and hands it to the BannerReadyListener. Clicks and impressions from the view
 * go to the listener field that loadBanner saves, so loadBanner must run first for them to be
 * reported. The adapter keeps one current VungleBanner in bannerView and releases the previous one
 * on each new fetch and on destroy.
 */
package com.unity3d.mediation.vungleadapter.vungle

import android.os.Handler
import android.os.Looper
import com.unity3d.mediation.mediationadapter.ad.banner.BannerAd.BannerReadyListener
import com.unity3d.mediation.mediationadapter.ad.banner.BannerAdListener
import com.vungle.warren.AdConfig
import com.vungle.warren.BannerAdConfig
import com.vungle.warren.Banners
import com.vungle.warren.LoadAdCallback
import com.vungle.warren.PlayAdCallback
import com.vungle.warren.VungleBanner
import com.vungle.warren.error.VungleException

class VungleBannerAdapter : VungleBannerContract {

    /**
     * Only loadBanner sets this field, and the play callbacks read it when an event fires, so
     * while it is null, clicks and impressions are dropped.
     */
    private var listener: BannerAdListener? = null
    private var bannerView: VungleBanner? = null

    /**
     * Holds the listener that was passed to its own loadBanner call, not the adapter field, so a
     * later loadBanner does not redirect this callback.
     */
    private class BannerLoadCallback(private val listener: BannerAdListener) : LoadAdCallback {
        /**
         * A null exception is parsed as VungleException(UNKNOWN_ERROR), and its message then falls
         * back to "Unknown error".
         */
        override fun onError(placementId: String?, exception: VungleException?) {
            listener.onLoadFailed(
                VungleErrors.mapToAdError(exception ?: VungleException(VungleException.UNKNOWN_ERROR)),
                exception?.localizedMessage ?: "Unknown error"
            )
        }

        override fun onAdLoad(placementId: String?) {
            listener.onLoaded()
        }
    }

    override fun prepareBanner(
        placementId: String,
        adSize: AdConfig.AdSize,
        bannerViewReadyListener: BannerReadyListener
    ) {
        // If the ad cannot play at this size, no view is fetched and the ready listener fails at
        // once on the calling thread.
        if(Banners.canPlayAd(placementId, adSize))
        {
            val bannerAdConfig = BannerAdConfig()
            bannerAdConfig.setAdSize(adSize)

            // Only d, b and onError act: d reports a click, b reports an impression, and onError
            // fails the ready listener, while the other callbacks do nothing.
            val showListener = object: PlayAdCallback {
                override fun c(id: String?) {}
                override fun d(id: String?) {
                    listener?.onClicked()
                }
                override fun e(id: String?) {}
                override fun i(id: String?) {}
                override fun b(id: String?) {
                    listener?.onImpression()
                }
                override fun h(id: String?) {}
                override fun onError(id: String?, reason: VungleException?) {
                    bannerViewReadyListener.onBannerFailed()
                }
                override fun onAdEnd(id: String?, hasWatched: Boolean, endPlaybackDetail: Boolean) {}
                override fun g(id: String?) {}
            }

            // Fetching and swapping the view is posted to the main looper, so prepareBanner
            // returns before the ready listener hears anything.
            Handler(Looper.getMainLooper()).post {
                attemptLoad(placementId, bannerAdConfig, showListener, this@VungleBannerAdapter, bannerViewReadyListener)
            }
        }
        else
        {
            bannerViewReadyListener.onBannerFailed()
        }
    }

    override fun loadBanner(placementId: String,
                            adSize: AdConfig.AdSize,
                            listener: BannerAdListener) {
        this.listener = listener
        val config = BannerAdConfig()
        config.setAdSize(adSize)
        Banners.loadBanner(placementId, config, BannerLoadCallback(listener))
    }

    /**
     * Releases the banner from the latest attemptLoad; earlier ones were released as it replaced
     * them. bannerView is not cleared, so a second destroy posts l() on the same view again.
     */
    override fun destroy() {
        bannerView?.let { banner ->
            Handler(Looper.getMainLooper()).post {
                destroyView(banner)
            }
        }
    }



    private fun attemptLoad(
        placementId: String,
        bannerAdConfig: BannerAdConfig,
        showListener: PlayAdCallback,
        adapter: VungleBannerAdapter,
        bannerViewReadyListener: BannerReadyListener
    ) {
        val banner: VungleBanner? = Banners.getBanner(placementId, bannerAdConfig, showListener)
        // Any earlier banner is released before it is replaced, even by null after a failed attempt.
        adapter.bannerView?.let { destroyView(it) }
        adapter.bannerView = banner
        banner?.let{
            bannerViewReadyListener.onBannerReady(it)
        } ?:  bannerViewReadyListener.onBannerFailed()
    }

    private fun destroyView(view: VungleBanner){
        view.l()
    }
}
