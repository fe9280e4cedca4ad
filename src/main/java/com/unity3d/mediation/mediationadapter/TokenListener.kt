/*
 * AdNetwork.getToken answers here, with a token string or with a TokenErrorCode and a message.
 */
package com.unity3d.mediation.mediationadapter

import com.unity3d.mediation.mediationadapter.errors.TokenErrorCode

/** Hears the bidding token an ad network made, or why it made none. */
interface TokenListener {
    fun onTokenReceived(token: String)

    fun onTokenError(errorCode: TokenErrorCode, message: String)
}
