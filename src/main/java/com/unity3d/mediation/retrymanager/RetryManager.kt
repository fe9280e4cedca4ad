/*
 * Runs a request as a chain of attempts. execute starts attempt 0, and each failing RetryCallback
 * calls scheduleRetry. scheduleRetry either gives up or runs the next attempt after an exponential
 * delay. The request, tag, callback and firing behavior pass unchanged through every attempt; only
 * the attempt number grows. maxAttempts is read on each scheduleRetry, so changing it also affects
 * chains already running.
 */
package com.unity3d.mediation.retrymanager

import com.unity3d.mediation.logger.Logger
import com.unity3d.mediation.retrymanager.RetryStrategy.CallbackFiringBehavior
import com.unity3d.mediation.tracking.AdTracker.Callback
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.pow

/**
 * Schedules retry attempts with exponential backoff up to [maxAttempts].
 */
public class RetryManager(
    public var maxAttempts: Int = 5,
    // Max backoff limit. Default is 30s
    private val delayMillis: Long = DEFAULT_DELAY_MILLIS,
    public val loggingEnabled: Boolean = true,
) : RetryStrategy {
    /**
     * Attempt 0 runs synchronously on the caller's thread; only retries are delayed.
     */
    override fun execute(
        request: (Callback) -> Unit,
        tag: String,
        callback: Callback,
        callbackFiringBehavior: CallbackFiringBehavior,
    ) {
        request(RetryCallback(this, request, tag, callback, callbackFiringBehavior, 0))
    }

    public fun log(message: String) {
        if (loggingEnabled) {
            Logger.debug("$TAG: $message")
        }
    }

    private fun attemptRequest(
        request: (Callback) -> Unit,
        tag: String,
        callback: Callback,
        callbackFiringBehavior: CallbackFiringBehavior,
        attempt: Int,
    ) {
        request(RetryCallback(this, request, tag, callback, callbackFiringBehavior, attempt))
    }

    public fun scheduleRetry(
        request: (Callback) -> Unit,
        tag: String,
        callback: Callback,
        callbackFiringBehavior: CallbackFiringBehavior,
        attempt: Int,
        error: String,
    ) {
        // Attempts run from 0 to maxAttempts, so the default of 5 allows six tries in all, which
        // is why the messages say maxAttempts + 1.
        if (attempt > maxAttempts) {
            log("Request failed - attempt[${maxAttempts + 1}] tag[$tag] error[$error]")
            // PER_ATTEMPT callers already saw each failure, so only ON_COMPLETION gets this one
            // closing IOException.
            if (callbackFiringBehavior == CallbackFiringBehavior.ON_COMPLETION) {
                callback.onFailure(IOException("Request failed after ${maxAttempts + 1} attempts: $tag"))
            }
            return
        }
        // The delay is 2^attempt seconds capped at delayMillis: attempts 1 to 4 wait 2, 4, 8 and
        // 16 s, while attempt 5 would wait 32 s but is cut to the default 30 s.
        val timeInMs = 2.0.pow(attempt).toLong().let {
            TimeUnit.SECONDS.toMillis(it)
        }.coerceAtMost(delayMillis)
        log("Request failed - attempt[$attempt] tag[$tag] error[$error] retryingIn[$timeInMs millis]")
        // Each retry gets its own single-thread executor, so the retried request runs on that
        // thread, not the caller's. Shut down at once, it still runs the delayed retry, then ends.
        Executors.newSingleThreadScheduledExecutor().apply {
            schedule({
                attemptRequest(request, tag, callback, callbackFiringBehavior, attempt)
            }, timeInMs, TimeUnit.MILLISECONDS)
            shutdown()
        }
    }

    public companion object {
        private val TAG = RetryManager::class.simpleName
        private val DEFAULT_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(30)
    }
}
