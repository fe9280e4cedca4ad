/*
 * Drives AdColonyAdapter's network initialization, its interstitial, rewarded and banner ads, and
 * its request parsing against the AdColony SDK as Robolectric runs it. Each ad follows the same
 * order of calls: create it from a factory, load it, then show it or get its view, with one
 * Recorder capturing the callbacks that the assertions compare. Zone checks on load depend on the
 * process-wide zone list, which a later initialize can replace.
 */
package com.unity3d.mediation.adcolonyadapter

import android.util.Size
import android.widget.FrameLayout
import com.unity3d.mediation.Recorder
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyRequest
import com.unity3d.mediation.mediationadapter.privacy.ConsentStatus
import com.unity3d.mediation.mediationadapter.privacy.PrivacyType
import com.unity3d.mediation.params
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** The AdColony SDK keeps one configuration per process: every test configures app-1 with zones z1 and z2 first. */
@RunWith(RobolectricTestRunner::class)
class AdColonyAdapterTest {
    private val app = RuntimeEnvironment.getApplication()
    private val adapter = AdColonyAdapter()
    /**
     * Spread into most requests, so that their configuredZoneIds match the process-wide
     * configuration.
     */
    private val configured = arrayOf("appId" to "app-1", "configuredZoneIds" to "z1,z2")

    @Before
    fun configure() {
        val recorder = Recorder()
        adapter.getAdNetwork().initialize(app, recorder, params(*configured))
        // Fails every test early if the shared configuration itself is refused.
        assertEquals(listOf("success"), recorder.events)
    }

    @Test
    fun initializeChecksItsParametersAndLogsTheAdapter() {
        val noAppId = Recorder()
        adapter.getAdNetwork().initialize(app, noAppId, params("configuredZoneIds" to "z1"))
        val noZones = Recorder()
        adapter.getAdNetwork().initialize(app, noZones, params("appId" to "app-1"))
        val otherApp = Recorder()
        adapter.getAdNetwork().initialize(app, otherApp, params("appId" to "app-2", "configuredZoneIds" to "z1"))

        // A missing appId and a missing zone list are both reported as ADAPTER_PARAM_FAILURE, with
        // messages that tell them apart.
        assertEquals(listOf("failure ADAPTER_PARAM_FAILURE"), noAppId.events)
        assertTrue(noAppId.messages[0].contains("applicationId is populated"))
        assertEquals(listOf("failure ADAPTER_PARAM_FAILURE"), noZones.events)
        assertTrue(noZones.messages[0].endsWith("zoneID list is empty."))
        // The SDK takes one app id per process; the network reports the refusal as its own error.
        assertEquals(listOf("failure ADAPTER_AD_NETWORK_ERROR"), otherApp.events)
        // The success in @Before must have logged the adapter's name and version.
        assertTrue(ShadowLog.getLogs().any { it.msg == "Adapter initialized: AdColonyAdapter 0.5.0" })
    }

    @Test
    fun interstitialLoadsOnlyConfiguredZonesAndShowsOnce() {
        val factory = adapter.createInterstitialAdFactory()
        val ad = factory.createAd(app, params(*configured, "zoneId" to "z1"))
        val recorder = Recorder()
        // A show before any load fails with AD_NOT_LOADED rather than throwing.
        ad.show(app, recorder)
        ad.load(recorder)
        ad.show(app, recorder)
        // After one show the ad counts as not loaded again, so a second show fails the same way.
        ad.show(app, recorder)
        val unknownZone = Recorder()
        // z9 is outside the configured z1,z2 list, so loading it is refused as a parameter
        // failure.
        factory.createAd(app, params(*configured, "zoneId" to "z9")).load(unknownZone)

        assertEquals("z1", ad.getPlacementId())
        assertEquals(
            listOf("showFailed AD_NOT_LOADED", "loaded", "opened", "impression", "closed", "showFailed AD_NOT_LOADED"),
            recorder.events,
        )
        assertEquals(listOf("loadFailed ADAPTER_PARAM_FAILURE"), unknownZone.events)
    }

    @Test
    fun rewardedHandsTheRewardToTheShowCallback() {
        val ad = adapter.createRewardedAdFactory()
            .createAd(app, params(*configured, "zoneId" to "z2", "adm" to "bid", "confirmationDialogEnabled" to "TRUE"))
        val recorder = Recorder()
        ad.load(recorder)
        ad.show(app, recorder)

        // Even with bid markup and the confirmation dialog on, the reward, amount 1 of type
        // reward, arrives between impression and closed.
        assertEquals(listOf("loaded", "opened", "impression", "rewarded 1 'reward'", "closed"), recorder.events)
    }

    @Test
    fun rewardedFactoryReadsTheDialogFlags() {
        val factory = adapter.createRewardedAdFactory()
        // Flag parsing ignores case: True and true both turn a flag on.
        val on = factory.createAd(app, params("confirmationDialogEnabled" to "True", "resultDialogEnabled" to "true"))
        // Anything else, such as yes, leaves a flag off, and a missing flag is off too.
        val off = factory.createAd(app, params("confirmationDialogEnabled" to "yes"))

        assertTrue((on as AdColonyRewardedAd).request.isConfirmationDialogEnabled)
        assertTrue(on.request.isResultDialogEnabled)
        assertEquals(false, (off as AdColonyRewardedAd).request.isConfirmationDialogEnabled)
        assertEquals(false, off.request.isResultDialogEnabled)
    }

    @Test
    fun bannerReportsItsImpressionOnceAndIsDestroyed() {
        val factory = adapter.createBannerAdFactory()
        val banner = factory.createBannerAd(app, Size(320, 50), params(*configured, "zoneId" to "z1"))
        val recorder = Recorder()
        banner.load(recorder)
        banner.getView(recorder)
        val view = recorder.view!!
        // Attaching the view to a parent and dispatching layout twice checks that the impression
        // is reported on the first layout only.
        FrameLayout(app).addView(view)
        view.viewTreeObserver.dispatchOnGlobalLayout()
        view.viewTreeObserver.dispatchOnGlobalLayout()
        // destroy detaches the view from its parent, which the null-parent assertion checks.
        banner.destroy()
        val unknownZone = Recorder()
        // For banners an unknown zone surfaces as NO_FILL, unlike the ADAPTER_PARAM_FAILURE that
        // interstitials report.
        factory.createBannerAd(app, Size(320, 50), params(*configured, "zoneId" to "z9")).load(unknownZone)

        assertEquals(listOf("loaded", "bannerReady", "bannerImpression"), recorder.events)
        assertEquals(320, view.layoutParams.width)
        assertNull(view.parent)
        assertEquals(listOf("loadFailed NO_FILL"), unknownZone.events)
    }

    @Test
    fun changedZonesReconfigureTheSdk() {
        // Initializing again with only z3 replaces the zone list set in @Before.
        adapter.getAdNetwork().initialize(app, Recorder(), params("appId" to "app-1", "configuredZoneIds" to "z3"))
        val factory = adapter.createInterstitialAdFactory()
        val z1 = Recorder()
        // z1 was configured by @Before, so its failure shows that the later initialization took
        // effect.
        factory.createAd(app, params("appId" to "app-1", "zoneId" to "z1")).load(z1)
        val z3 = Recorder()
        factory.createAd(app, params("appId" to "app-1", "zoneId" to "z3")).load(z3)
        val noAppId = Recorder()
        // A request without appId fails as INITIALIZATION_ERROR, even though the SDK is
        // configured.
        factory.createAd(app, params("zoneId" to "z3")).load(noAppId)

        assertEquals(listOf("loadFailed ADAPTER_PARAM_FAILURE"), z1.events)
        assertEquals(listOf("loaded"), z3.events)
        assertEquals(listOf("loadFailed INITIALIZATION_ERROR"), noAppId.events)
    }

    @Test
    fun requestReadsZonesAndConsents() {
        val request = AdColonyRequest.fromMediationRequest(
            params(
                "appId" to "a", "configuredZoneIds" to "z1, z2", "zoneId" to "z1", "adm" to "m",
                consents = mapOf(PrivacyType.GDPR to ConsentStatus.GIVEN, PrivacyType.CCPA to ConsentStatus.DENIED),
            ),
        )
        val bare = AdColonyRequest.fromMediationRequest(params())

        // Zones are split on commas without trimming, so z1, z2 gives " z2" with its leading
        // space.
        assertArrayEquals(arrayOf("z1", " z2"), request.zoneIds)
        // GIVEN becomes 1 and DENIED becomes 0. Absent consents stay null, while an absent appId
        // or zoneId becomes an empty string.
        assertEquals("1", request.gdprConsent)
        assertEquals("0", request.ccpaConsent)
        assertEquals("m", request.adMarkup)
        assertEquals(0, bare.zoneIds.size)
        assertEquals("", bare.appId)
        assertEquals("", bare.zoneId)
        assertNull(bare.gdprConsent)
        assertNull(bare.ccpaConsent)
    }
}
