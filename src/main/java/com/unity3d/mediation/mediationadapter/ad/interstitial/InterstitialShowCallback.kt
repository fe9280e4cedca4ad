/*
 * Hears a shown interstitial open, get clicked, count an impression and close, or fail with a
 * ShowErrorCode.
 */
package com.unity3d.mediation.mediationadapter.ad.interstitial

import com.unity3d.mediation.mediationadapter.errors.ShowErrorCode

interface InterstitialShowCallback {
    fun onAdOpened()

    fun onAdClicked()

    fun onAdImpression()

    fun onAdClosed()

    fun onShowFailed(errorCode: ShowErrorCode, message: String)
}
