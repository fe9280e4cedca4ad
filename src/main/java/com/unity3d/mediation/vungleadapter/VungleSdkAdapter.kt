/*
 * Handles Vungle setup at the network level. initialize checks the appId parameter, then reports
 * success at once if the SDK is already initialized, or starts it with a config built from the
 * request. getToken fetches a bid token straight from the Vungle library. Init results pass
 * through InitializationListener, which fills in defaults so the caller always gets a non-null
 * error code and message.
 */
package com.unity3d.mediation.vungleadapter

import android.content.Context
import com.unity3d.mediation.mediationadapter.AdLoadListener
import com.unity3d.mediation.mediationadapter.AdRequestParams
import com.unity3d.mediation.mediationadapter.AdUnitFormat
import com.unity3d.mediation.mediationadapter.AdNetwork
import com.unity3d.mediation.mediationadapter.TokenListener
import com.unity3d.mediation.mediationadapter.errors.AdapterErrorCode
import com.unity3d.mediation.mediationadapter.errors.TokenErrorCode
import com.unity3d.mediation.vungleadapter.vungle.VungleConfig
import com.unity3d.mediation.vungleadapter.vungle.VungleSdk
import com.unity3d.mediation.vungleadapter.vungle.VungleSdkImpl
import com.vungle.warren.Vungle

public class VungleSdkAdapter : AdNetwork {
    private val vungleAds: VungleSdk = VungleSdkImpl.instance
    override fun initialize(context: Context, listener: AdLoadListener, parameters: AdRequestParams) {
        val config = VungleConfig.fromRequest(parameters)
        val appKey = parameters.getParameter("appId")
        // The appId check comes first, so a missing or empty appId fails even when the SDK is
        // already initialized, e.g. with "VungleSdkAdapter Initialization Failed, appKey is
        // empty."
        if (appKey.isNullOrEmpty()) {
            listener.onFailure(
                AdapterErrorCode.ADAPTER_PARAM_FAILURE,
                TAG + " Initialization Failed, appKey is empty.",
            )
        } else if (vungleAds.isInitialized) {
            listener.onSuccess()
        } else {
            vungleAds.init(context, config, InitializationListener(listener))
        }
    }

    override fun getToken(context: Context, adUnitFormat: AdUnitFormat, listener: TokenListener) {
        val bidToken: String? = Vungle.getAvailableBidTokens(context)
        // A null or empty token is reported as NO_TOKEN; only a non-empty token reaches
        // onTokenReceived.
        if (bidToken.isNullOrEmpty()) {
            listener.onTokenError(TokenErrorCode.NO_TOKEN, "Vungle returned a null or empty token.")
        } else {
            listener.onTokenReceived(bidToken)
        }
    }

    private class InitializationListener(private val listener: AdLoadListener) : AdLoadListener {
        override fun onSuccess() {
            listener.onSuccess()
        }

        /**
         * A null code becomes ADAPTER_AD_NETWORK_ERROR and a null message becomes "Unknown", e.g.
         * "VungleSdkAdapter Initialization failed. Unknown".
         */
        override fun onFailure(errorCode: AdapterErrorCode?, errorMessage: String?) {
            listener.onFailure(
                errorCode ?: AdapterErrorCode.ADAPTER_AD_NETWORK_ERROR,
                "$TAG Initialization failed. ${errorMessage ?: "Unknown"}",
            )
        }
    }

    public companion object {
        private val TAG = VungleSdkAdapter::class.simpleName
    }
}
