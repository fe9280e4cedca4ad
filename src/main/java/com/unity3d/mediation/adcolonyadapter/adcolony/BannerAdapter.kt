/*
 * Contract for a banner loader: loadBanner reports through the listener, then getView and destroy
 * act on the loaded view.
 */
package com.unity3d.mediation.adcolonyadapter.adcolony

import com.adcolony.sdk.AdColonyAdSize
import com.adcolony.sdk.AdColonyAdView
import com.unity3d.mediation.mediationadapter.ad.banner.BannerAdListener

internal interface BannerAdapter {
    fun loadBanner(zoneId: String, adSize: AdColonyAdSize, listener: BannerAdListener)
    fun getView(): AdColonyAdView?
    fun destroy()
}
