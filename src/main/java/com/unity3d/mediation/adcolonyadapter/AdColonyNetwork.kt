/*
 * Connects the mediation layer to the AdColony SDK for initialization and token retrieval.
 * initialize checks that the parsed request has an app id and at least one zone id, reporting
 * ADAPTER_PARAM_FAILURE otherwise. It then starts the SDK through the facade and stores the
 * request in a companion field shared by every instance. getToken reuses that stored request to
 * initialize with its configured zones. It then passes the SDK an anonymous callback whose two
 * overrides forward either an error or the token to the TokenListener.
 */
package com.unity3d.mediation.adcolonyadapter

import android.content.Context
import com.adcolony.sdk.AdColony
import com.adcolony.sdk.n
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyRequest
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonySdkFacade
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonySdkFacadeImpl
import com.unity3d.mediation.mediationadapter.AdLoadListener
import com.unity3d.mediation.mediationadapter.AdNetwork
import com.unity3d.mediation.mediationadapter.AdRequestParams
import com.unity3d.mediation.mediationadapter.AdUnitFormat
import com.unity3d.mediation.mediationadapter.TokenListener
import com.unity3d.mediation.mediationadapter.errors.AdapterErrorCode
import com.unity3d.mediation.mediationadapter.errors.TokenErrorCode

internal class AdColonyNetwork : AdNetwork {

    /**
     * Companion state, so a request stored by one AdColonyNetwork is seen by getToken on any other
     * instance.
     */
    companion object {

        // Request from the last initialization, reused when fetching a token
        private var requestData = AdColonyRequest.empty()
    }

    private val tag = AdColonyNetwork::class.simpleName
    private val sdkFacade: AdColonySdkFacade = AdColonySdkFacadeImpl()

    override fun initialize(context: Context, listener: AdLoadListener, parameters: AdRequestParams) {
        val request = AdColonyRequest.fromMediationRequest(parameters)

        // The app id is checked before the zone ids, so a request missing both reports only the
        // app id message. Neither early return touches the stored request.
        if (request.appId.isEmpty()) {
            listener.onFailure(
                AdapterErrorCode.ADAPTER_PARAM_FAILURE,
                "$tag AdColony's initialization not started. Ensure adColony's applicationId is populated on the dashbo" +
                        "ard."
            )
            return
        }

        if (request.zoneIds.isEmpty()) {
            listener.onFailure(
                AdapterErrorCode.ADAPTER_PARAM_FAILURE,
                "$tag AdColony's initialization not started. zoneID list is empty."
            )
            return
        }

        sdkFacade.initialize(
            context,
            request,
            object : AdLoadListener {
                override fun onSuccess() {
                    listener.onSuccess()
                }

                // The SDK's own code and message are dropped; the caller always gets
                // ADAPTER_AD_NETWORK_ERROR with a fixed text.
                override fun onFailure(error: AdapterErrorCode, msg: String) {
                    listener.onFailure(
                        AdapterErrorCode.ADAPTER_AD_NETWORK_ERROR,
                        "$tag Initialization Failed."
                    )
                }
            }
        )
        // Reached only when both checks pass. The request is stored without waiting for the
        // listener's outcome, so it replaces the previous one even if initialization later fails.
        requestData = request
    }

    /**
     * If initialize has never passed its checks, this uses the request from
     * AdColonyRequest.empty().
     */
    override fun getToken(context: Context, adUnitFormat: AdUnitFormat, listener: TokenListener) {
        // Initializes with the stored request; no listener is passed
        sdkFacade.initializeWithConfiguredZones(context, requestData, null)
        // Allowing the SDK to retrieve the token
        // The token is requested without regard to the ad unit format
        AdColony.p(object : n() {
            override fun a() {
                // This override always reports AD_NETWORK_ERROR with a fixed message and carries
                // no detail from the SDK.
                listener.onTokenError(
                    TokenErrorCode.AD_NETWORK_ERROR,
                    "AdColony failed to retrieve header bidding token."
                )
            }

            override fun b(token: String) {
                // This override passes the received token string to the listener unchanged.
                listener.onTokenReceived(token)
            }
        })
    }
}
