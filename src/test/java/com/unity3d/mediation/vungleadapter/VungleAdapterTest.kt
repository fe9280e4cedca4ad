/*
 * Drives the Vungle adapter's network, interstitial, rewarded and banner paths against the Vungle
 * stub, with a Recorder turning each callback into an event string and keeping its message. The
 * Vungle stub posts its results, so a load or show only reports after the main looper is idled.
 * Parameter failures (no placement id, a banner size with no match) are checked without idling,
 * together with the cancelling of a pending load by a newer load of the same placement. The pure
 * mappings are checked directly: request to VungleConfig, banner size to AdSize, and
 * VungleException code to load or show error.
 */
package com.unity3d.mediation.vungleadapter

import android.util.Size
import android.widget.FrameLayout
import com.unity3d.mediation.Recorder
import com.unity3d.mediation.mediationadapter.AdUnitFormat
import com.unity3d.mediation.mediationadapter.errors.LoadErrorCode
import com.unity3d.mediation.mediationadapter.errors.ShowErrorCode
import com.unity3d.mediation.mediationadapter.privacy.ConsentStatus
import com.unity3d.mediation.mediationadapter.privacy.PrivacyType
import com.unity3d.mediation.params
import com.unity3d.mediation.vungleadapter.vungle.VungleConfig
import com.unity3d.mediation.vungleadapter.vungle.VungleErrors
import com.vungle.warren.AdConfig.AdSize
import com.vungle.warren.Vungle
import com.vungle.warren.VungleBanner
import com.vungle.warren.error.VungleException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.Base64

/** The Vungle SDK posts its callbacks to the main looper: each step idles it before looking. */
@RunWith(RobolectricTestRunner::class)
class VungleAdapterTest {
    private val app = RuntimeEnvironment.getApplication()
    private val adapter = VungleMediationAdapter()

    @Before
    fun initialize() {
        // Idling delivers the posted init success that sets the stub's initialized flag; without
        // it every load in a test would fail as not initialized.
        adapter.getAdNetwork().initialize(app, Recorder(), params("appId" to "vungle-app"))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun tokenComesFromTheInitializedSdk() {
        val recorder = Recorder()
        adapter.getAdNetwork().getToken(app, AdUnitFormat.BANNER, recorder)

        // The stub's token is the Base64 of "appId:sessionId", so the decoded prefix shows that
        // the token came from the SDK initialized with this app id.
        assertTrue(String(Base64.getDecoder().decode(recorder.token)).startsWith("vungle-app:"))
    }

    @Test
    fun interstitialLoadsAndShowsWithAndWithoutABid() {
        for (bid in listOf(null, "bid-1")) {
            // listOfNotNull drops the null pair, so the first pass has no "adm" and the second
            // passes bid-1. The stub only plays a placement loaded with the same bid, so both
            // passes must use the matching overloads throughout.
            val parameters = listOfNotNull("placementId" to "inter", bid?.let { "adm" to it }).toTypedArray()
            val ad = adapter.createInterstitialAdFactory().createAd(app, params(*parameters))
            val recorder = Recorder()
            ad.load(recorder)
            ShadowLooper.idleMainLooper()
            ad.show(app, recorder)
            ShadowLooper.idleMainLooper()
            // No idle follows this show, yet its failure is recorded. The stub posts its own play
            // error, so the adapter must report AD_NOT_LOADED by itself once the placement has
            // been played.
            ad.show(app, recorder)

            // The reward and end callbacks that the stub also sends leave no interstitial event.
            assertEquals(listOf("loaded", "opened", "impression", "closed", "showFailed AD_NOT_LOADED"), recorder.events)
        }
    }

    @Test
    fun aSecondLoadCancelsThePendingOne() {
        val factory = adapter.createInterstitialAdFactory()
        val first = Recorder()
        // Both loads are made before any idle, so the first is still pending when the second
        // starts.
        factory.createAd(app, params("placementId" to "same")).load(first)
        val second = Recorder()
        factory.createAd(app, params("placementId" to "same")).load(second)
        // This idle delivers the interstitial loads before the rewarded ones start. A finished
        // interstitial load is therefore not cancelled by the rewarded loads of the same placement
        // id.
        ShadowLooper.idleMainLooper()
        val rewardedFirst = Recorder()
        adapter.createRewardedAdFactory().createAd(app, params("placementId" to "same")).load(rewardedFirst)
        val rewardedSecond = Recorder()
        adapter.createRewardedAdFactory().createAd(app, params("placementId" to "same")).load(rewardedSecond)
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("loadFailed TOO_MANY_REQUESTS"), first.events)
        // The cancel message names the placement id, here "same".
        assertTrue(first.messages[0].contains("cancelled due to new load started for the placementId same"))
        assertEquals(listOf("loaded"), second.events)
        assertEquals(listOf("loadFailed TOO_MANY_REQUESTS"), rewardedFirst.events)
        assertEquals(listOf("loaded"), rewardedSecond.events)
    }

    @Test
    fun emptyPlacementFailsWithoutTheSdk() {
        val interstitial = Recorder()
        // No placement id: the load fails on the parameters, and the show that follows finds
        // nothing loaded.
        adapter.createInterstitialAdFactory().createAd(app, params()).apply {
            load(interstitial)
            show(app, interstitial)
        }
        val rewarded = Recorder()
        // A bid ("adm") without a placement id still fails the same way.
        adapter.createRewardedAdFactory().createAd(app, params("adm" to "bid")).apply {
            load(rewarded)
            show(app, rewarded)
        }

        val expected = listOf("loadFailed ADAPTER_PARAM_FAILURE", "showFailed AD_NOT_LOADED")
        assertEquals(expected, interstitial.events)
        assertEquals(expected, rewarded.events)
    }

    @Test
    fun rewardedHandsTheRewardWithAndWithoutABid() {
        for (bid in listOf(null, "bid-2")) {
            val parameters = listOfNotNull("placementId" to "rewarded", bid?.let { "adm" to it }).toTypedArray()
            val ad = adapter.createRewardedAdFactory().createAd(app, params(*parameters))
            val recorder = Recorder()
            ad.load(recorder)
            ShadowLooper.idleMainLooper()
            ad.show(app, recorder)
            ShadowLooper.idleMainLooper()

            // The stub's reward callback carries only the placement id, so the amount 1.0 and the
            // empty type in this event do not come from the SDK.
            assertEquals(listOf("loaded", "opened", "impression", "rewarded 1.0 ''", "closed"), recorder.events)
        }
    }

    @Test
    fun bannerLoadsGivesItsViewAndIsDestroyed() {
        val factory = adapter.createBannerAdFactory()
        val banner = factory.createBannerAd(app, Size(320, 50), params("placementId" to "banner"))
        val early = Recorder()
        // Asked for its view before any load, the banner reports bannerFailed.
        banner.getView(early)
        val recorder = Recorder()
        banner.load(recorder)
        ShadowLooper.idleMainLooper()
        // getBanner posts the start and viewed callbacks, which is why another idle comes before
        // the impression can be seen.
        banner.getView(recorder)
        ShadowLooper.idleMainLooper()
        val view = recorder.view as VungleBanner
        FrameLayout(app).addView(view)
        // The view is detached only after the next idle, which is checked through its parent.
        banner.destroy()
        ShadowLooper.idleMainLooper()
        val tooSmall = Recorder()
        // A 10x10 slot fits no Vungle size, so the load fails on the parameters with the size in
        // the message.
        factory.createBannerAd(app, Size(10, 10), params("placementId" to "banner")).load(tooSmall)
        val noPlacement = Recorder()
        factory.createBannerAd(app, Size(320, 50), params()).load(noPlacement)

        assertEquals(listOf("bannerFailed"), early.events)
        assertEquals(listOf("loaded", "bannerReady", "bannerImpression"), recorder.events)
        assertNull(view.parent)
        assertEquals(listOf("loadFailed ADAPTER_PARAM_FAILURE"), tooSmall.events)
        assertEquals("Vungle banners doesn't support the passed banner size(w:10, h:10)", tooSmall.messages[0])
        assertEquals(listOf("loadFailed ADAPTER_PARAM_FAILURE"), noPlacement.events)
    }

    @Test
    fun toAdSizeTakesTheLargestSizeThatFits() {
        // 1000x1000 fits all four sizes and gives MREC, since 300x250 = 75000 px² beats the
        // leaderboard's 728x90 = 65520. 400x100 fits BANNER and BANNER_SHORT and gives the wider
        // BANNER. 299x50 and 300x49 each miss the smallest width or height by one pixel and give
        // null.
        val sizes = listOf(300 to 250, 1000 to 1000, 728 to 90, 400 to 100, 320 to 50, 300 to 50, 299 to 50, 300 to 49)
            .map { (w, h) -> VungleBannerAdapter.toAdSize(Size(w, h)) }

        assertEquals(
            listOf(
                AdSize.VUNGLE_MREC, AdSize.VUNGLE_MREC, AdSize.BANNER_LEADERBOARD, AdSize.BANNER,
                AdSize.BANNER, AdSize.BANNER_SHORT, null, null,
            ),
            sizes,
        )
    }

    @Test
    fun configMapsConsentsAndErrorsMapCodes() {
        val config = VungleConfig.fromRequest(
            params(
                "appId" to "a",
                consents = mapOf(PrivacyType.GDPR to ConsentStatus.GIVEN, PrivacyType.CCPA to ConsentStatus.DENIED),
            ),
        )
        // A request without consents gives null consents, not OPTED_OUT.
        val bare = VungleConfig.fromRequest(params())

        assertEquals("a", config.appId)
        assertEquals(Vungle.Consent.OPTED_IN, config.gdprConsent)
        assertEquals(Vungle.Consent.OPTED_OUT, config.ccpaConsent)
        assertEquals("1.0.0", config.version)
        assertNull(bare.gdprConsent)
        assertNull(bare.ccpaConsent)
        assertEquals(
            listOf(LoadErrorCode.NO_FILL, LoadErrorCode.TOO_MANY_REQUESTS, LoadErrorCode.ADAPTER_AD_NETWORK_ERROR),
            listOf(1, 8, 11).map { VungleErrors.mapToAdError(VungleException(it)) },
        )
        assertEquals(
            listOf(1, 11, 19, 23, 24).map { ShowErrorCode.AD_NOT_LOADED } + ShowErrorCode.AD_NETWORK_ERROR,
            listOf(1, 11, 19, 23, 24, 2).map { VungleErrors.mapToShowError(VungleException(it)) },
        )
        // Only the code part of the formatted text is pinned; the message depends on the
        // exception.
        assertTrue(VungleErrors.formatError(VungleException(8)).startsWith("Vungle error with code (8) and message ("))
    }
}
