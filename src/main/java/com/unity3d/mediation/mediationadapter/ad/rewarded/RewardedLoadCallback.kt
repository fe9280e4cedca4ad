/*
 * Hears whether a rewarded ad loaded, or the LoadErrorCode when it did not.
 */
package com.unity3d.mediation.mediationadapter.ad.rewarded

import com.unity3d.mediation.mediationadapter.errors.LoadErrorCode

interface RewardedLoadCallback {
    fun onLoaded()

    fun onLoadFailed(errorCode: LoadErrorCode, message: String)
}
