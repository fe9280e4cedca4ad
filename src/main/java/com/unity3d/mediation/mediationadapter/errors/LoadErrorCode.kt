/*
 * Why a load failed, as reported to the load callbacks and to BannerAdListener.
 */
package com.unity3d.mediation.mediationadapter.errors

enum class LoadErrorCode {
    INITIALIZATION_ERROR,
    ADAPTER_PARAM_FAILURE,
    NO_FILL,
    TOO_MANY_REQUESTS,
    ADAPTER_AD_NETWORK_ERROR,
}
