/*
 * The same show events as an interstitial, plus onRewarded, which receives the RewardedReward.
 */
package com.unity3d.mediation.mediationadapter.ad.rewarded

import com.unity3d.mediation.mediationadapter.errors.ShowErrorCode

interface RewardedShowCallback {
    fun onAdOpened()

    fun onAdClicked()

    fun onAdImpression()

    fun onAdClosed()

    fun onShowFailed(errorCode: ShowErrorCode, message: String)

    fun onRewarded(reward: RewardedReward)
}
