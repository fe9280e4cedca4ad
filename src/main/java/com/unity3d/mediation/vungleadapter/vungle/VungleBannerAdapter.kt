package com.unity3d.mediation.vungleadapter.vungle

import android.os.Handler
import android.os.Looper
import com.unity3d.mediation.mediationadapter.ad.banner.a.a_2
import com.unity3d.mediation.mediationadapter.ad.banner.c
import com.vungle.warren.AdConfig
import com.vungle.warren.BannerAdConfig
import com.vungle.warren.Banners
import com.vungle.warren.LoadAdCallback
import com.vungle.warren.PlayAdCallback
import com.vungle.warren.VungleBanner
import com.vungle.warren.error.VungleException

class VungleBannerAdapter : VungleBannerContract {

    private var listener: c? = null
    private var bannerView: VungleBanner? = null

    private class BannerLoadCallback(private val listener: c) : LoadAdCallback {
        /**
         * A null exception is parsed as VungleException(2), and its message then falls back to
         * "Unknown error".
         */
        override fun onError(placementId: String?, exception: VungleException?) {
            listener.c(
                VungleErrors.parseLoadError(exception ?: VungleException(2)),
                exception?.localizedMessage ?: "Unknown error"
            )
        }

        override fun onAdLoad(placementId: String?) {
            listener.a()
        }
    }

    override fun prepareBanner(
        placementId: String,
        adSize: AdConfig.AdSize,
        bannerViewReadyListener: a_2
    ) {
        if(Banners.canPlayAd(placementId, adSize))
        {
            val bannerAdConfig = BannerAdConfig()
            bannerAdConfig.setAdSize(adSize)

            // These callbacks read the listener field when an event fires, so they reach whatever
            // loadBanner stored last. Before any loadBanner, d and b do nothing.
            val showListener = object: PlayAdCallback {
                override fun c(id: String?) {}
                override fun d(id: String?) {
                    listener?.f()
                }
                override fun e(id: String?) {}
                override fun i(id: String?) {}
                override fun b(id: String?) {
                    listener?.b()
                }
                override fun h(id: String?) {}
                override fun onError(id: String?, reason: VungleException?) {
                    bannerViewReadyListener.a()
                }
                override fun onAdEnd(id: String?, hasWatched: Boolean, endPlaybackDetail: Boolean) {}
                override fun g(id: String?) {}
            }

            // getBanner runs posted to the main looper, so bannerViewReadyListener is told after
            // prepareBanner returns.
            Handler(Looper.getMainLooper()).post {
                attemptLoad(placementId, bannerAdConfig, showListener, this@VungleBannerAdapter, bannerViewReadyListener)
            }
        }
        else
        {
            // Unlike the posted path, this failure is reported synchronously, on the calling
            // thread.
            bannerViewReadyListener.a()
        }
    }

    override fun loadBanner(placementId: String,
                            adSize: AdConfig.AdSize,
                            listener: c) {
        this.listener = listener
        val config = BannerAdConfig()
        config.setAdSize(adSize)
        Banners.loadBanner(placementId, config, BannerLoadCallback(listener))
    }

    /**
     * Only the banner from the latest attemptLoad is released. bannerView is not cleared, so a
     * second destroy posts l() on the same view again.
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
        bannerViewReadyListener: a_2
    ) {
        val banner: VungleBanner? = Banners.getBanner(placementId, bannerAdConfig, showListener)
        // Stored even when null, so a failed attempt drops any earlier banner, which destroy then
        // no longer reaches.
        adapter.bannerView = banner
        banner?.let{
            bannerViewReadyListener.b(it)
        } ?:  bannerViewReadyListener.a()
    }

    private fun destroyView(view: VungleBanner){
        view.l()
    }
}
