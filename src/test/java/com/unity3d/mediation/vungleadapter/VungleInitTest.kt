/*
 * Runs an uninitialized Vungle adapter through every early call and checks that each one gets its
 * own outcome. A missing app id fails on the parameters, and a token asked for before init is
 * NO_TOKEN. Loads that start an init without an app id both fail with INITIALIZATION_ERROR. Two
 * inits made before the posted success is delivered both hear success, and an init after that
 * succeeds without another idle.
 */
package com.unity3d.mediation.vungleadapter

import com.unity3d.mediation.Recorder
import com.unity3d.mediation.mediationadapter.AdUnitFormat
import com.unity3d.mediation.params
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** A class of its own: the Vungle SDK initializes once per process. */
@RunWith(RobolectricTestRunner::class)
class VungleInitTest {
    @Test
    fun everyCallDuringAnInitHearsItsEnd() {
        val app = RuntimeEnvironment.getApplication()
        val adapter = VungleMediationAdapter()
        val network = adapter.getAdNetwork()
        val noAppId = Recorder()
        network.initialize(app, noAppId, params())
        val noToken = Recorder()
        // The stub gives no token before a successful init, which the adapter reports as NO_TOKEN.
        network.getToken(app, AdUnitFormat.INTERSTITIAL, noToken)

        // Loads start the SDK's init with the request's config; without an app id it fails for both.
        val interstitial = Recorder()
        adapter.createInterstitialAdFactory().createAd(app, params("placementId" to "p1")).load(interstitial)
        val rewarded = Recorder()
        adapter.createRewardedAdFactory().createAd(app, params("placementId" to "p2")).load(rewarded)
        // This idle delivers the stub's missing-app-id init error to both pending loads.
        ShadowLooper.idleMainLooper()

        val first = Recorder()
        network.initialize(app, first, params("appId" to "vungle-app"))
        val second = Recorder()
        network.initialize(app, second, params("appId" to "vungle-app"))
        // Init success is posted, so nothing has arrived before the looper is idled.
        assertEquals(emptyList<String>(), first.events)
        ShadowLooper.idleMainLooper()
        val later = Recorder()
        // No idle follows this call, so its success must be reported straight away once the SDK
        // counts as initialized.
        network.initialize(app, later, params("appId" to "vungle-app"))

        assertEquals(listOf("failure ADAPTER_PARAM_FAILURE"), noAppId.events)
        assertEquals(listOf("tokenError NO_TOKEN"), noToken.events)
        assertEquals(listOf("loadFailed INITIALIZATION_ERROR"), interstitial.events)
        assertEquals(listOf("loadFailed INITIALIZATION_ERROR"), rewarded.events)
        assertEquals(listOf("success"), first.events)
        assertEquals(listOf("success"), second.events)
        assertEquals(listOf("success"), later.events)
    }
}
