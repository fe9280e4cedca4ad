/*
 * Hears a banner's load result, then its clicks and impressions; banners have no separate show
 * call.
 */
package com.unity3d.mediation.mediationadapter.ad.banner

import com.unity3d.mediation.mediationadapter.errors.LoadErrorCode

interface BannerAdListener {
    fun onLoaded()

    fun onLoadFailed(errorCode: LoadErrorCode, message: String)

    fun onClicked()

    fun onImpression()
}
