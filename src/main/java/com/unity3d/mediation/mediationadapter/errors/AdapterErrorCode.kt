/*
 * Why AdNetwork.initialize failed, as AdLoadListener.onFailure reports it.
 */
package com.unity3d.mediation.mediationadapter.errors

enum class AdapterErrorCode {
    ADAPTER_PARAM_FAILURE,
    ADAPTER_AD_NETWORK_ERROR,
    UNKNOWN,
}
