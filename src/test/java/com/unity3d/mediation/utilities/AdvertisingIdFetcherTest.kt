/*
 * Checks that AdvertisingIdFetcher reads the advertising id through the binder registered for the
 * Play services advertising-id intent and unbinds after every fetch, and that an action which
 * cannot be bound leaves the id null with nothing to unbind. Every test goes through the fetch
 * helper, so fetcher state is read only after the worker thread has ended.
 */
package com.unity3d.mediation.utilities

import android.content.ComponentName
import android.content.Intent
import com.google.android.gms.ads.identifier.AdvertisingIdServiceBinder
import com.unity3d.mediation.awaitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class AdvertisingIdFetcherTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The shadow matches the fetcher's bind intent against this action, both when handing back the
     * binder and when declaring it unbindable.
     */
    private val action = "com.google.android.gms.ads.identifier.service.START"

    /** fetch blocks until the connection arrives on the main looper, so it runs on another thread. */
    private fun fetch(fetcher: AdvertisingIdFetcher) {
        val worker = thread { fetcher.fetch(app) }
        // The fetcher's id is read only after the worker ends, so it never sees a fetch still in
        // flight.
        awaitUntil { !worker.isAlive }
    }

    @Test
    fun fetchReadsTheIdThroughTheBinderAndUnbinds() {
        // The fetcher's intent must carry this action and this package, or the shadow gives it no
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(action).setPackage("com.google.android.gms"),
            ComponentName("com.google.android.gms", "AdvertisingIdService"),
            AdvertisingIdServiceBinder(),
        )
        val fetcher = AdvertisingIdFetcher()
        fetch(fetcher)
        val first = fetcher.getAdvertisingId()
        fetch(fetcher)

        // The round trip only holds for a non-null, canonical lowercase UUID string, which is what
        // the binder's UUID.randomUUID().toString() produces.
        assertEquals(first, UUID.fromString(first).toString())
        // The binder's id is static and made once per process, so a second fetch has to give back
        // the same string.
        assertEquals(first, fetcher.getAdvertisingId())
        // One unbind per fetch: two fetches give 2.
        assertEquals(2, shadowOf(app).unboundServiceConnections.size)
    }

    @Test
    fun aServiceThatCannotBeBoundLeavesNoId() {
        shadowOf(app).declareActionUnbindable(action)
        val fetcher = AdvertisingIdFetcher()
        fetch(fetcher)

        assertNull(fetcher.getAdvertisingId())
        // A bind that failed leaves no connection, so nothing is unbound.
        assertEquals(0, shadowOf(app).unboundServiceConnections.size)
    }
}
