/*
 * request is a function that receives a Callback and reports one attempt through it. The tag
 * labels the work, and callbackFiringBehavior decides how much of those reports reaches the
 * caller's callback.
 */
package com.unity3d.mediation.retrymanager

import com.unity3d.mediation.tracking.AdTracker.Callback

/** Runs a request, retrying it on failure, and tells [Callback] as [CallbackFiringBehavior] says. */
interface RetryStrategy {
    fun execute(
        request: (Callback) -> Unit,
        tag: String,
        callback: Callback,
        callbackFiringBehavior: CallbackFiringBehavior,
    )

    enum class CallbackFiringBehavior {
        /** Every attempt's outcome reaches the callback. */
        PER_ATTEMPT,

        /** Only the success, or the failure after the last attempt, reaches the callback. */
        ON_COMPLETION,
    }
}
