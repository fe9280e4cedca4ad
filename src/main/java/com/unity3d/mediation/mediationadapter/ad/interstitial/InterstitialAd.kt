/*
 * One interstitial: it is loaded with a callback first, then shown from a Context.
 */
package com.unity3d.mediation.mediationadapter.ad.interstitial

import android.content.Context

interface InterstitialAd {
    fun getPlacementId(): String

    fun load(listener: InterstitialLoadCallback)

    fun show(context: Context, listener: InterstitialShowCallback)
}
