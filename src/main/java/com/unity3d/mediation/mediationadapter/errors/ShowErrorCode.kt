/*
 * Why a show failed, as both show callbacks' onShowFailed report it.
 */
package com.unity3d.mediation.mediationadapter.errors

enum class ShowErrorCode {
    AD_NOT_LOADED,
    AD_NETWORK_ERROR,
}
