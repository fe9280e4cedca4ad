/*
 * Connects one attempt of a retried request back to RetryManager. Any exception or non-2xx
 * response schedules the next attempt with attempt + 1. The caller's callback hears every attempt
 * under PER_ATTEMPT, but only a success under ON_COMPLETION. In that mode the final failure comes
 * from RetryManager once the retries run out, not from here.
 */
package com.unity3d.mediation.retrymanager

import com.unity3d.mediation.retrymanager.RetryStrategy.CallbackFiringBehavior
import com.unity3d.mediation.tracking.AdTracker.Callback
import okhttp3.Response

/**
 * Callback for a single request attempt: schedules a retry when the attempt fails and
 * forwards results to the original callback as [callbackFiringBehavior] requires.
 */
internal class RetryCallback(
    private val retryManager: RetryManager,
    private val request: (Callback) -> Unit,
    private val tag: String,
    private val callback: Callback,
    private val callbackFiringBehavior: CallbackFiringBehavior,
    private val attempt: Int,
) : Callback {
    override fun onFailure(e: Exception) {
        retryManager.scheduleRetry(request, tag, callback, callbackFiringBehavior, attempt + 1, e.message ?: "")
        if (callbackFiringBehavior == CallbackFiringBehavior.PER_ATTEMPT) {
            callback.onFailure(e)
        }
    }

    override fun onResponse(response: Response) {
        if (!response.isSuccessful) {
            // The error text is the status code, plus " - message" when OkHttp supplies one, e.g.
            // "503 - Service Unavailable" or just "503".
            retryManager.scheduleRetry(
                request,
                tag,
                callback,
                callbackFiringBehavior,
                attempt + 1,
                response.code.toString() + if (response.message.isEmpty()) "" else " - " + response.message,
            )
        }
        if (callbackFiringBehavior == CallbackFiringBehavior.PER_ATTEMPT || response.isSuccessful) {
            callback.onResponse(response)
        }
    }
}
