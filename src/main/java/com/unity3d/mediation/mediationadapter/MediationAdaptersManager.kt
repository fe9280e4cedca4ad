/*
 * A single registry for the whole process, since it is an object. registerAdNetwork stores
 * adapters in a ConcurrentHashMap, so threads may register and read at the same time.
 * getInfoForAdNetwork builds a new AdapterInfo from the stored adapter on every call, and
 * logAdapterInfo writes that info through Logger.
 */
package com.unity3d.mediation.mediationadapter

import com.unity3d.mediation.logger.Logger
import java.util.concurrent.ConcurrentHashMap

/** The adapters registered by their module initializers, one per ad network. */
object MediationAdaptersManager {
    private val adapters = ConcurrentHashMap<MediationAdapterName, MediationAdapter>()

    /** A later registration for the same network replaces the earlier one. */
    fun registerAdNetwork(name: MediationAdapterName, adapter: MediationAdapter) {
        adapters[name] = adapter
    }

    /** The registered adapter's info, or null when no adapter is registered for [name]. */
    fun getInfoForAdNetwork(name: MediationAdapterName): AdapterInfo? = adapters[name]?.let(::AdapterInfo)

    fun logAdapterInfo(info: AdapterInfo) {
        Logger.info("Adapter initialized: ${info.name} ${info.version}")
    }
}
