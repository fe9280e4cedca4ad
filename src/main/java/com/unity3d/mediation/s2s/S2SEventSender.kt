/*
 * Sends each s2s event as serialized bytes through the retry strategy. The event's name is the
 * retry tag, shown in logs and in the final failure message.
 */
package com.unity3d.mediation.s2s

import com.unity3d.mediation.MediationContext
import com.unity3d.mediation.instantiationservice.InstantiationCallback
import com.unity3d.mediation.retrymanager.RetryStrategy
import com.unity3d.mediation.retrymanager.RetryStrategy.CallbackFiringBehavior
import com.unity3d.mediation.s2s.v1.proto.S2SEvents
import com.unity3d.mediation.tracking.AdTracker

public open class S2SEventSender internal constructor(
    private val serviceHostUrlManager: MediationContext,
    private val sessionManager: InstantiationCallback,
    internal val httpClient: AdTracker,
    private val retryManager: RetryStrategy,
) : S2SSender {
    /** Posts [event] to [url], retried until it succeeds or the retries run out; only the outcome is logged. */
    override fun sendEvent(event: S2SEvents.S2SEvent, url: String) {
        // With ON_COMPLETION, LoggingCallback is called once: with a successful response, or with
        // a single failure after the retries run out.
        retryManager.execute(SendEventFunction(this, event, url), event.name, LoggingCallback(), CallbackFiringBehavior.ON_COMPLETION)
    }

    public companion object
}
