/*
 * Makes one InterstitialAd per request; a single factory can make several ads, one per placement.
 */
package com.unity3d.mediation.mediationadapter.ad.interstitial

import android.content.Context
import com.unity3d.mediation.mediationadapter.AdRequestParams

interface InterstitialAdFactory {
    fun createAd(context: Context, adRequestParams: AdRequestParams): InterstitialAd
}
