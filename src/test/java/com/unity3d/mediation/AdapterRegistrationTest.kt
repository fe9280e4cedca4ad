/*
 * Checks that running the AdColony and Vungle androidx.startup initializers registers each
 * adapter, so that AdUtils can report its name and version by network. Both initializers run
 * through the application's AppInitializer before any lookup.
 */
package com.unity3d.mediation

import androidx.startup.AppInitializer
import com.unity3d.mediation.ad.AdUtils
import com.unity3d.mediation.adcolonyadapter.AdColonyModuleInitializer
import com.unity3d.mediation.instantiationservice.v1.proto.Enums.AdNetworkName
import com.unity3d.mediation.vungleadapter.VungleModuleInitializer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdapterRegistrationTest {
    @Test
    fun initializersRegisterBothAdapters() {
        val initializer = AppInitializer.getInstance(RuntimeEnvironment.getApplication())
        initializer.initializeComponent(AdColonyModuleInitializer::class.java)
        initializer.initializeComponent(VungleModuleInitializer::class.java)

        assertEquals("AdColonyAdapter", AdUtils.getAdapterName(AdNetworkName.ADCOLONY))
        assertEquals("0.5.0", AdUtils.getAdapterVersion(AdNetworkName.ADCOLONY))
        assertEquals("VungleMediationAdapter", AdUtils.getAdapterName(AdNetworkName.VUNGLE))
        assertEquals("0.5.0", AdUtils.getAdapterVersion(AdNetworkName.VUNGLE))
        // A network whose initializer never ran reports N/A for both its name and its version.
        assertEquals("N/A", AdUtils.getAdapterName(AdNetworkName.ADMOB))
        assertEquals("N/A", AdUtils.getAdapterVersion(AdNetworkName.ADMOB))
    }
}
