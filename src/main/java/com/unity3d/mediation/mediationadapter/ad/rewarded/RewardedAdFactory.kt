/*
 * Makes one RewardedAd per request from the network's parameters and the consents.
 */
package com.unity3d.mediation.mediationadapter.ad.rewarded

import android.content.Context
import com.unity3d.mediation.mediationadapter.AdRequestParams

interface RewardedAdFactory {
    fun createAd(context: Context, adRequestParams: AdRequestParams): RewardedAd
}
