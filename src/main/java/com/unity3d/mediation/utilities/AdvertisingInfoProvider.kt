/*
 * Contract for a component that fetches the advertising id from a Context and later returns what
 * it stored.
 */
package com.unity3d.mediation.utilities

import android.content.Context

/** Fetches the device's advertising id and keeps the last one fetched. */
interface AdvertisingInfoProvider {
    fun fetch(context: Context)

    /** Null until a fetch has stored an id. */
    fun getAdvertisingId(): String?
}
