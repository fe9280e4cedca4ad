/*
 * When androidx.startup calls create, registers a new VungleMediationAdapter with
 * MediationAdaptersManager, keyed by VungleMediationAdapter.getNetwork(). The empty dependency
 * list means it waits on no other initializer.
 */
package com.unity3d.mediation.vungleadapter

import android.content.Context
import androidx.startup.Initializer
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager

internal class VungleModuleInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        registerAdapters(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    fun registerAdapters(context: Context) {
        MediationAdaptersManager.registerAdNetwork(VungleMediationAdapter.getNetwork(), VungleMediationAdapter())
    }
}
