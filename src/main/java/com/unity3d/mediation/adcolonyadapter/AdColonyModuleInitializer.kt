/*
 * When androidx.startup runs this initializer, it registers a new AdColonyAdapter with
 * MediationAdaptersManager under MediationAdapterName.ADCOLONY. It declares no dependencies and
 * does not use the context.
 */
package com.unity3d.mediation.adcolonyadapter

import android.content.Context
import androidx.startup.Initializer
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager

class AdColonyModuleInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        registerAdNetwork(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf()

    @Suppress("UNUSED_PARAMETER", "MemberVisibilityCanBePrivate")
    fun registerAdNetwork(context: Context) {
        MediationAdaptersManager.registerAdNetwork(AdColonyAdapter.network, AdColonyAdapter())
    }
}
