/*
 * Each sendEvent names its own destination URL, so one sender can post to several endpoints.
 */
package com.unity3d.mediation.s2s

import com.unity3d.mediation.s2s.v1.proto.S2SEvents

/** Sends server-to-server events. */
public interface S2SSender {
    public fun sendEvent(event: S2SEvents.S2SEvent, url: String)
}
