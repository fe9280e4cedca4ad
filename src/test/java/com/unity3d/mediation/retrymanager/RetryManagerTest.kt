/*
 * Tests RetryManager's two callback modes with a request that fails until a chosen attempt.
 * RetryManager(maxAttempts = 2, delayMillis = 10) allows the first attempt plus two retries, three
 * calls in all. The helper waits for the expected number of callbacks, then sleeps 200 ms so that
 * any extra callback would show up in its result; it also records the thread that ran each retry.
 */
package com.unity3d.mediation.retrymanager

import com.unity3d.mediation.awaitUntil
import com.unity3d.mediation.retrymanager.RetryStrategy.CallbackFiringBehavior
import com.unity3d.mediation.tracking.AdTracker
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class RetryManagerTest {
    /**
     * Holds the threads that ran attempts after the first, collected across every retry call in
     * one test.
     */
    private val retryThreads = CopyOnWriteArrayList<Thread>()

    private fun response(code: Int) = Response.Builder()
        .request(Request.Builder().url("http://127.0.0.1/").build())
        .protocol(Protocol.HTTP_1_1).code(code).message("status").build()

    /** Runs a request whose attempts fail until [succeedAt] (never when null), with at most two retries. */
    private fun retry(behavior: CallbackFiringBehavior, succeedAt: Int?, expected: Int): Pair<Int, List<String>> {
        val attempts = AtomicInteger()
        val heard = CopyOnWriteArrayList<String>()
        RetryManager(maxAttempts = 2, delayMillis = 10).execute(
            { callback ->
                val attempt = attempts.getAndIncrement()
                if (attempt > 0) retryThreads += Thread.currentThread()
                // A null succeedAt never equals an attempt index, so every attempt fails; with
                // succeedAt 1, attempt 0 fails and attempt 1 succeeds.
                if (attempt == succeedAt) callback.onResponse(response(200)) else callback.onFailure(IOException("down $attempt"))
            },
            "tag",
            object : AdTracker.Callback {
                override fun onFailure(e: Exception) { heard += "failure ${e.message}" }
                override fun onResponse(response: Response) { heard += "response ${response.code}" }
            },
            behavior,
        )
        awaitUntil { heard.size >= expected }
        // Gives stray extra callbacks time to arrive before the list is copied.
        Thread.sleep(200)
        return attempts.get() to heard.toList()
    }

    @Test
    fun onCompletionReportsOnlyTheOutcome() {
        // ON_COMPLETION reports a single failure that names the attempt count and the tag, not
        // each IOException.
        assertEquals(
            3 to listOf("failure Request failed after 3 attempts: tag"),
            retry(CallbackFiringBehavior.ON_COMPLETION, null, 1),
        )
        // Each retry's thread ends once its attempt has run.
        retryThreads.forEach { it.join(2000) }
        // Exactly two retry threads were recorded, one per retry, and both have ended.
        assertEquals(listOf(false, false), retryThreads.map { it.isAlive })
        // Success on the second attempt stops the retries: two attempts and one response.
        assertEquals(2 to listOf("response 200"), retry(CallbackFiringBehavior.ON_COMPLETION, 1, 1))
    }

    @Test
    fun perAttemptReportsEveryAttempt() {
        // PER_ATTEMPT forwards each failure with its own message.
        assertEquals(
            3 to listOf("failure down 0", "failure down 1", "failure down 2"),
            retry(CallbackFiringBehavior.PER_ATTEMPT, null, 3),
        )
    }
}
