/*
 * Makes one BannerAd of the given Size, such as 320 by 50, from the request's parameters.
 */
package com.unity3d.mediation.mediationadapter.ad.banner

import android.content.Context
import android.util.Size
import com.unity3d.mediation.mediationadapter.AdRequestParams

interface BannerAdFactory {
    fun createBannerAd(context: Context, size: Size, parameters: AdRequestParams): BannerAd
}
