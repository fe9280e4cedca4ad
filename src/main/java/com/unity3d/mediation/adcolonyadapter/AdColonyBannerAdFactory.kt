/*
 * Builds banner ads backed by one AdColony banner obtained from the SDK facade. createBannerAd
 * creates that banner and parses the mediation parameters into an AdColonyRequest up front. The
 * returned BannerAd's getView, load and destroy all act on that same banner. load first
 * initializes the SDK for the request's configured zones, and only on success asks the banner to
 * load into the request's zone. The caller's listener therefore hears either an initialization
 * failure from here or whatever the banner itself reports.
 */
package com.unity3d.mediation.adcolonyadapter

import android.content.Context
import android.util.Size
import com.adcolony.sdk.AdColonyAdSize
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyRequest
import com.unity3d.mediation.adcolonyadapter.adcolony.BannerAdapter
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonySdkFacade
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonySdkFacadeImpl
import com.unity3d.mediation.mediationadapter.AdLoadListener
import com.unity3d.mediation.mediationadapter.AdRequestParams
import com.unity3d.mediation.mediationadapter.ad.banner.BannerAd
import com.unity3d.mediation.mediationadapter.ad.banner.BannerAdFactory
import com.unity3d.mediation.mediationadapter.ad.banner.BannerAdListener
import com.unity3d.mediation.mediationadapter.errors.AdapterErrorCode
import com.unity3d.mediation.mediationadapter.errors.LoadErrorCode

/**
 * The facade defaults to AdColonySdkFacadeImpl, and a different implementation can be passed in
 * its place.
 */
internal class AdColonyBannerAdFactory(private val sdkFacade: AdColonySdkFacade = AdColonySdkFacadeImpl()) : BannerAdFactory {

    override fun createBannerAd(
        context: Context,
        size: Size,
        parameters: AdRequestParams
    ): BannerAd {
        val bannerAdapter: BannerAdapter = sdkFacade.createBanner()
        // Parsed once per banner, so getZoneId and load use the same zone id.
        val request = AdColonyRequest.fromMediationRequest(parameters)
        return object : BannerAd {
            override fun getZoneId(): String {
                return request.zoneId
            }

            override fun getView(onBannerReady: BannerAd.BannerReadyListener) {
                // Hands over the banner's current view synchronously; the ready listener is called
                // before getView returns.
                onBannerReady.onBannerReady(bannerAdapter.getView())
            }

            override fun load(listener: BannerAdListener) {
                sdkFacade.initializeWithConfiguredZones(
                    context,
                    request,
                    object : AdLoadListener {
                        // Every initialization failure becomes LoadErrorCode.INITIALIZATION_ERROR.
                        // A null error is shown as AdapterErrorCode.UNKNOWN and a null message as
                        // "-", so both still appear in the text.
                        override fun onFailure(error: AdapterErrorCode?, message: String?) {
                            listener.onLoadFailed(
                                LoadErrorCode.INITIALIZATION_ERROR,
                                "AdColony experienced a load error: ${error ?: AdapterErrorCode.UNKNOWN} : ${message ?: "-"}"
                            )
                        }

                        override fun onSuccess() {
                            // Width and height from the requested android.util.Size pass unchanged
                            // into AdColonyAdSize. The caller's listener goes straight to the
                            // banner, so load results after initialization come from the banner
                            // itself.
                            bannerAdapter.loadBanner(
                                request.zoneId,
                                AdColonyAdSize(size.width, size.height),
                                listener
                            )
                        }
                    }
                )
            }

            // Releases the shared banner; the BannerAd object keeps no other state to clear.
            override fun destroy() {
                bannerAdapter.destroy()
            }
        }
    }
}
