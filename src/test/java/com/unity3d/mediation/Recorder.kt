/*
 * Shared test helpers: a recorder that implements every adapter listener, a builder for request
 * parameters, and a polling wait. Tests hand one Recorder to the load and show calls, then compare
 * its event list with the expected sequence.
 */
package com.unity3d.mediation

import android.view.View
import com.unity3d.mediation.mediationadapter.AdLoadListener
import com.unity3d.mediation.mediationadapter.AdRequestParams
import com.unity3d.mediation.mediationadapter.TokenListener
import com.unity3d.mediation.mediationadapter.ad.banner.BannerAd
import com.unity3d.mediation.mediationadapter.ad.banner.BannerAdListener
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialLoadCallback
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialShowCallback
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedLoadCallback
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedReward
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedShowCallback
import com.unity3d.mediation.mediationadapter.errors.AdapterErrorCode
import com.unity3d.mediation.mediationadapter.errors.LoadErrorCode
import com.unity3d.mediation.mediationadapter.errors.ShowErrorCode
import com.unity3d.mediation.mediationadapter.errors.TokenErrorCode
import com.unity3d.mediation.mediationadapter.privacy.ConsentStatus
import com.unity3d.mediation.mediationadapter.privacy.PrivacyType

/** Takes every adapter callback and writes down what it heard, in order. */
class Recorder : AdLoadListener, TokenListener, InterstitialLoadCallback, InterstitialShowCallback,
    RewardedLoadCallback, RewardedShowCallback, BannerAdListener, BannerAd.BannerReadyListener {
    /**
     * Each entry is a short label; for failures the error code is appended, for example loadFailed
     * NO_FILL.
     */
    val events = mutableListOf<String>()
    /**
     * Holds only failure messages, so messages[0] is the text of the first failure, not of the
     * first event. A null message is stored as an empty string.
     */
    val messages = mutableListOf<String>()
    /**
     * Keeps the last token and banner view delivered; each stays null until the matching callback
     * runs.
     */
    var token: String? = null
    var view: View? = null

    override fun onSuccess() { events += "success" }
    override fun onFailure(errorCode: AdapterErrorCode?, message: String?) { fail("failure $errorCode", message) }
    override fun onTokenReceived(token: String) { this.token = token; events += "token" }
    override fun onTokenError(errorCode: TokenErrorCode, message: String) { fail("tokenError $errorCode", message) }
    override fun onLoaded() { events += "loaded" }
    override fun onLoadFailed(errorCode: LoadErrorCode, message: String) { fail("loadFailed $errorCode", message) }
    override fun onAdOpened() { events += "opened" }
    override fun onAdClicked() { events += "clicked" }
    override fun onAdImpression() { events += "impression" }
    override fun onAdClosed() { events += "closed" }
    override fun onShowFailed(errorCode: ShowErrorCode, message: String) { fail("showFailed $errorCode", message) }
    /**
     * Records the amount and the type, for example rewarded 1 'reward'.
     */
    override fun onRewarded(reward: RewardedReward) { events += "rewarded ${reward.getAmount()} '${reward.getType()}'" }
    override fun onClicked() { events += "bannerClicked" }
    override fun onImpression() { events += "bannerImpression" }
    /**
     * Keeps the view so that a test can attach it to a layout and inspect it.
     */
    override fun onBannerReady(view: View?) { this.view = view; events += "bannerReady" }
    override fun onBannerFailed() { events += "bannerFailed" }

    private fun fail(event: String, message: String?) {
        events += event
        messages += message.orEmpty()
    }
}

/**
 * Builds AdRequestParams from key-value pairs. With a repeated key the later pair wins, because
 * mapOf keeps the last value. Consents default to none.
 */
fun params(vararg parameters: Pair<String, String>, consents: Map<PrivacyType, ConsentStatus> = emptyMap()) =
    AdRequestParams(mapOf(*parameters), consents)

/** Waits, at most [seconds], until [done] holds; runs the main looper meanwhile, as the callbacks may be posted there. */
fun awaitUntil(seconds: Long = 10, done: () -> Boolean) {
    // The default of 10 seconds puts the deadline 10_000_000_000 ns ahead, well inside the Long
    // range; nanoTime is monotonic, so wall-clock changes cannot shorten the wait.
    val deadline = System.nanoTime() + seconds * 1_000_000_000
    while (!done()) {
        if (System.nanoTime() > deadline) throw AssertionError("timed out")
        // The 5 ms sleep lets work on other threads advance between checks.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        Thread.sleep(5)
    }
}
