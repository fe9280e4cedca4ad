/*
 * Serves as the retryable request for one s2s event: every invoke, retries included, serializes
 * the event again and posts it to the same url with that attempt's callback.
 */
package com.unity3d.mediation.s2s

import com.unity3d.mediation.s2s.v1.proto.S2SEvents
import com.unity3d.mediation.tracking.AdTracker.Callback
import com.unity3d.mediation.tracking.HttpAdTracker

internal class SendEventFunction(
    private val sender: S2SEventSender,
    private val event: S2SEvents.S2SEvent,
    private val url: String,
) : (Callback) -> Unit {
    override fun invoke(callback: Callback) {
        (sender.httpClient as HttpAdTracker).post(event.toByteArray(), url, callback)
    }
}
