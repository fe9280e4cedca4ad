/*
 * initialize takes the network's AdRequestParams and answers through an AdLoadListener; getToken
 * answers through a TokenListener for one AdUnitFormat.
 */
package com.unity3d.mediation.mediationadapter

import android.content.Context

/** An ad network's SDK as the mediation layer initializes it and asks it for bidding tokens. */
interface AdNetwork {
    fun initialize(context: Context, listener: AdLoadListener, parameters: AdRequestParams)

    fun getToken(context: Context, adUnitFormat: AdUnitFormat, listener: TokenListener)
}
