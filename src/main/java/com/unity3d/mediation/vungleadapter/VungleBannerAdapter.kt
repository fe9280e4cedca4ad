/*
 * Builds Vungle banner ads for mediation. createBannerAd maps the requested size to a Vungle
 * AdSize and bundles it with the placement id, config and a new banner contract. The ad checks
 * nothing until load, which initializes the Vungle SDK if needed and then asks the contract to
 * load. getView and destroy work on that same contract. A missing placement, an unsupported size
 * or a failed init reaches the caller through onLoadFailed, not as an exception.
 */
package com.unity3d.mediation.vungleadapter

import android.content.Context
import android.util.Size
import com.unity3d.mediation.mediationadapter.AdLoadListener
import com.unity3d.mediation.mediationadapter.AdRequestParams
import com.unity3d.mediation.mediationadapter.ad.banner.BannerAd
import com.unity3d.mediation.mediationadapter.ad.banner.BannerAd.BannerReadyListener
import com.unity3d.mediation.mediationadapter.ad.banner.BannerAdFactory
import com.unity3d.mediation.mediationadapter.ad.banner.BannerAdListener
import com.unity3d.mediation.mediationadapter.errors.AdapterErrorCode
import com.unity3d.mediation.mediationadapter.errors.LoadErrorCode
import com.unity3d.mediation.vungleadapter.vungle.VungleBannerContract
import com.unity3d.mediation.vungleadapter.vungle.VungleConfig
import com.unity3d.mediation.vungleadapter.vungle.VungleSdk
import com.unity3d.mediation.vungleadapter.vungle.VungleSdkImpl
import com.vungle.warren.AdConfig.AdSize
import com.vungle.warren.AdConfig.AdSize.BANNER
import com.vungle.warren.AdConfig.AdSize.BANNER_LEADERBOARD
import com.vungle.warren.AdConfig.AdSize.BANNER_SHORT
import com.vungle.warren.AdConfig.AdSize.VUNGLE_MREC

public class VungleBannerAdapter internal constructor(
    private val vungleAds: VungleSdk,
) : BannerAdFactory {
    /**
     * Every adapter built through the public constructor uses VungleSdkImpl.instance.
     */
    public constructor() : this(VungleSdkImpl.instance)

    private class VungleBannerAd(
        private val placementId: String?,
        private val adapter: VungleBannerAdapter,
        private val context: Context,
        private val config: VungleConfig,
        private val adSize: AdSize?,
        private val size: Size,
        private val bannerContract: VungleBannerContract,
    ) : BannerAd {
        lateinit var listener: BannerAdListener

        override fun getZoneId(): String = placementId!!

        override fun load(listener: BannerAdListener) {
            // Set listener
            this.listener = listener
            adapter.vungleAds.apply {
                // A missing placementId is reported here rather than in createBannerAd, so
                // creating the ad itself never fails on it.
                if (placementId == null) {
                    listener.onLoadFailed(LoadErrorCode.ADAPTER_PARAM_FAILURE, "Empty placement.")
                } else if (isInitialized) {
                    loadBanner(placementId, listener)
                } else {
                    init(
                        context,
                        config,
                        object : AdLoadListener {
                            override fun onSuccess() {
                                loadBanner(placementId, listener)
                            }

                            // A missing error code or message is replaced by
                            // AdapterErrorCode.UNKNOWN and a dash, and the failure is reported as
                            // INITIALIZATION_ERROR.
                            override fun onFailure(error: AdapterErrorCode?, errorMessage: String?) {
                                listener.onLoadFailed(
                                    LoadErrorCode.INITIALIZATION_ERROR,
                                    "Vungle experienced a load error: ${error ?: AdapterErrorCode.UNKNOWN} : ${errorMessage ?: "-"}",
                                )
                            }
                        },
                    )
                }
            }
        }

        // Needs placementId and adSize to be non-null, which holds whenever load reached
        // bannerContract.loadBanner.
        override fun getView(onBannerReadyListener: BannerReadyListener) {
            bannerContract.prepareBanner(placementId!!, adSize!!, onBannerReadyListener)
        }

        // Releases only this ad's own contract, since createBannerAd makes a new one for each ad.
        override fun destroy() {
            bannerContract.destroy()
        }

        private fun loadBanner(placementId: String, listener: BannerAdListener) {
            // Only a size that toAdSize matched and the Vungle library accepts as a banner size is
            // loaded. A null size, or one the library rejects, fails with ADAPTER_PARAM_FAILURE,
            // and the message quotes the requested width and height.
            if (adSize != null && AdSize.isBannerAdSize(adSize)) {
                bannerContract.loadBanner(placementId, adSize, listener)
            } else {
                listener.onLoadFailed(
                    LoadErrorCode.ADAPTER_PARAM_FAILURE,
                    "Vungle banners doesn't support the passed banner size(w:${size.width}, h:${size.height})",
                )
            }
        }
    }

    /**
     * Creates a Vungle banner ad object
     *
     * @param size the size of the ad to be created
     * @return a Vungle banner ad object
     */
    override fun createBannerAd(context: Context, size: Size, parameters: AdRequestParams): BannerAd {
        val config = VungleConfig.fromRequest(parameters)
        // Neither value is checked here: a null placement id or a null adSize only surfaces later,
        // through load.
        val placementId = parameters.getParameter("placementId")
        val adSize = toAdSize(size)
        val bannerContract = vungleAds.createBanner()

        return VungleBannerAd(placementId, this, context, config, adSize, size, bannerContract)
    }

    public companion object {
        /**
         * True only for an exact width and height match with VUNGLE_MREC; larger sizes do not
         * count.
         */
        public fun isMrecSize(size: Size): Boolean =
            size.width == VUNGLE_MREC.width &&
                size.height == VUNGLE_MREC.height

        /**
         * Returns the first Vungle size that fits within the requested width and height, trying
         * MREC, leaderboard, regular banner and short banner in that order, or null if none fits.
         * A request that reaches both MREC dimensions gets MREC even if a leaderboard would also
         * fit.
         */
        public fun toAdSize(size: Size): AdSize? {
            return if (isMrecSize(size)) {
                if (size.width >= VUNGLE_MREC.width && size.height >= VUNGLE_MREC.height) {
                    VUNGLE_MREC
                } else {
                    null
                }
            } else {
                when {
                    // MREC size
                    size.width >= VUNGLE_MREC.width && size.height >= VUNGLE_MREC.height -> VUNGLE_MREC
                    // Leader board size
                    size.width >= BANNER_LEADERBOARD.width && size.height >= BANNER_LEADERBOARD.height -> BANNER_LEADERBOARD
                    // Banner Regular size
                    size.width >= BANNER.width && size.height >= BANNER.height -> BANNER
                    // Banner short size
                    size.width >= BANNER_SHORT.width && size.height >= BANNER_SHORT.height -> BANNER_SHORT
                    // Non-recognizable
                    else -> null
                }
            }
        }
    }
}
