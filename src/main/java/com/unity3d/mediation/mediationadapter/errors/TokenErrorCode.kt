/*
 * Why getToken produced no token, as TokenListener.onTokenError reports it.
 */
package com.unity3d.mediation.mediationadapter.errors

enum class TokenErrorCode {
    AD_NETWORK_ERROR,
    NO_TOKEN,
}
