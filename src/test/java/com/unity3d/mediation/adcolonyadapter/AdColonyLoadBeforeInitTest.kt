/*
 * Checks that loading an AdColony interstitial before the network is initialized fails with
 * INITIALIZATION_ERROR, even when the request carries appId and configuredZoneIds.
 */
package com.unity3d.mediation.adcolonyadapter

import com.unity3d.mediation.Recorder
import com.unity3d.mediation.params
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A class of its own: the SDK is unconfigured only before the process's first configuration. */
@RunWith(RobolectricTestRunner::class)
class AdColonyLoadBeforeInitTest {
    @Test
    fun loadsBeforeInitializeNeverConfigureTheRequestZones() {
        val factory = AdColonyAdapter().createInterstitialAdFactory()
        val request = params("appId" to "app-1", "configuredZoneIds" to "z1", "zoneId" to "z1")
        val first = Recorder()
        factory.createAd(RuntimeEnvironment.getApplication(), request).load(first)
        val second = Recorder()
        // The second load fails too, so the first failed load did not configure the SDK.
        factory.createAd(RuntimeEnvironment.getApplication(), request).load(second)

        assertEquals(listOf("loadFailed INITIALIZATION_ERROR"), first.events)
        assertEquals(listOf("loadFailed INITIALIZATION_ERROR"), second.events)
    }
}
