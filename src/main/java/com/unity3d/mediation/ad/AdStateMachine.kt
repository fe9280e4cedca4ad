package com.unity3d.mediation.ad

import com.unity3d.mediation.AdState
import com.unity3d.mediation.logger.Logger
import java.util.concurrent.atomic.AtomicReference

/**
 * Guards the load and show transitions for one ad unit. State changes are atomic, so two
 * concurrent calls cannot both succeed.
 */
internal class AdStateMachine(
    private val adUnitId: String
) {

    private val adState = AtomicReference(AdState.UNLOADED)
    val state: AdState
        get() = adState.get()

    /**
     * Only UNLOADED may move to LOADING. With compareAndSet, exactly one of several concurrent
     * callers wins and the others throw.
     */
    @Throws(AdStateException::class)
    fun load() {
        // Successfully transitions from Unloaded to Loading
        if (adState.compareAndSet(AdState.UNLOADED, AdState.LOADING)) {
            return
        }

        // Spot in the ad's state machine that the method was invoked, and the call is invalid.
        val adUnitDescription = "AdUnit with adUnitId: $adUnitId"
        // The state is read again after the failed compareAndSet, so the message reports the state
        // now, which may differ from the one the swap saw.
        val currentState = adState.get()
        val errorMessage = when (currentState) {
            AdState.LOADING -> "You cannot call load on a currently loading ad. $adUnitDescription is currently being loaded."
            AdState.SHOWING -> "You cannot call load on a currently showing ad. $adUnitDescription is currently showing."
            AdState.LOADED -> "$adUnitDescription has already loaded."
            else -> "$adUnitDescription cannot be loaded"
        }
        Logger.error(errorMessage)
        throw AdStateException(currentState, errorMessage)
    }

    /**
     * Only LOADED may move to SHOWING. Any other state logs and throws an AdStateException
     * carrying the state that was read.
     */
    @Throws(AdStateException::class)
    fun show() {
        // Successfully transitions from Loaded to Showing
        if (adState.compareAndSet(AdState.LOADED, AdState.SHOWING)) {
            return
        }

        // Spot in the ad's state machine that the method was invoked, and the call is invalid.
        val adUnitDescription = "Ad with adUnitId: $adUnitId"
        val currentState = adState.get()
        val errorMessage = when (currentState) {
            AdState.LOADING -> "Cannot show a loading ad unit. $adUnitDescription is currently loading."
            AdState.SHOWING -> "$adUnitDescription is already showing. You cannot call show on it again."
            AdState.UNLOADED -> "Must load AdUnit before showing. $adUnitDescription is currently not loaded."
            else -> "$adUnitDescription cannot be shown"
        }
        Logger.error(errorMessage)
        throw AdStateException(currentState, errorMessage)
    }

    // Sets the state without validating the transition; only load() and show() check the current state.
    fun setAdState(newState: AdState) {
        adState.set(newState)
    }
}
