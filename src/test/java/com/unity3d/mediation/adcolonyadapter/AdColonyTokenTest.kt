/*
 * Checks that getToken fails with AD_NETWORK_ERROR before initialize runs. Afterwards it returns a
 * Base64 token whose decoded text joins the configured app id and zone list with a colon.
 */
package com.unity3d.mediation.adcolonyadapter

import com.unity3d.mediation.Recorder
import com.unity3d.mediation.mediationadapter.AdUnitFormat
import com.unity3d.mediation.params
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Base64

/** A class of its own: the token is refused only before the process's first configuration. */
@RunWith(RobolectricTestRunner::class)
class AdColonyTokenTest {
    @Test
    fun tokenComesFromTheConfiguredSdk() {
        val app = RuntimeEnvironment.getApplication()
        val network = AdColonyAdapter().getAdNetwork()
        val before = Recorder()
        network.getToken(app, AdUnitFormat.BANNER, before)
        network.initialize(app, Recorder(), params("appId" to "app-1", "configuredZoneIds" to "z1,z2"))
        val after = Recorder()
        // The token reflects the app id and zones given to initialize, here for a REWARDED
        // request.
        network.getToken(app, AdUnitFormat.REWARDED, after)

        assertEquals(listOf("tokenError AD_NETWORK_ERROR"), before.events)
        assertEquals("app-1:z1,z2", String(Base64.getDecoder().decode(after.token)))
    }
}
