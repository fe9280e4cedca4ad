/*
 * Both values are strings, so a numeric amount arrives as text.
 */
package com.unity3d.mediation.mediationadapter.ad.rewarded

/** What a rewarded ad gave: its type and amount, as the ad network names them. */
interface RewardedReward {
    fun getType(): String

    fun getAmount(): String
}
