/*
 * Shaped like InterstitialAd, but its show callback also hears the reward.
 */
package com.unity3d.mediation.mediationadapter.ad.rewarded

import android.content.Context

interface RewardedAd {
    fun getPlacementId(): String

    fun load(listener: RewardedLoadCallback)

    fun show(context: Context, listener: RewardedShowCallback)
}
