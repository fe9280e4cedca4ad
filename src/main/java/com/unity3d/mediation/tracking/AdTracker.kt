/*
 * Declares only the Callback that each request reports to; HttpAdTracker calls onFailure when no
 * response came and onResponse otherwise.
 */
package com.unity3d.mediation.tracking

import okhttp3.Response

/** Sends tracking requests; a [Callback] hears each request's outcome. */
interface AdTracker {
    interface Callback {
        fun onFailure(e: Exception)

        fun onResponse(response: Response)
    }
}
