/*
 * Hears whether an interstitial loaded, or the LoadErrorCode when it did not.
 */
package com.unity3d.mediation.mediationadapter.ad.interstitial

import com.unity3d.mediation.mediationadapter.errors.LoadErrorCode

interface InterstitialLoadCallback {
    fun onLoaded()

    fun onLoadFailed(errorCode: LoadErrorCode, message: String)
}
