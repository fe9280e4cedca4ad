package com.unity3d.mediation.s2s

import com.unity3d.mediation.MediationContext
import com.unity3d.mediation.instantiationservice.InstantiationCallback
import com.unity3d.mediation.retrymanager.RetryStrategy
import com.unity3d.mediation.tracking.AdTracker

/**
 * httpClient is internal so SendEventFunction can post through it. The other dependencies stay
 * private.
 */
public open class S2SEventSender internal constructor(
    private val serviceHostUrlManager: MediationContext,
    private val sessionManager: InstantiationCallback,
    internal val httpClient: AdTracker,
    private val retryManager: RetryStrategy,
) : S2SSender {
    public companion object
}
