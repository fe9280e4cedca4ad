/*
 * The three formats for which AdNetwork.getToken can be asked for a token.
 */
package com.unity3d.mediation.mediationadapter

enum class AdUnitFormat {
    INTERSTITIAL,
    REWARDED,
    BANNER,
}
