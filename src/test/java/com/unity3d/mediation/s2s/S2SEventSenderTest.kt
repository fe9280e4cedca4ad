/*
 * Checks that S2SEventSender posts a serialized S2SEvent over HTTP and retries when the response
 * fails. A local HttpServer on an ephemeral port parses every body back into an S2SEvent and
 * answers 200 for /ok and 500 for any other path. Completion is judged by the sender's log lines,
 * which the tests wait for before they check what the server received.
 */
package com.unity3d.mediation.s2s

import com.sun.net.httpserver.HttpServer
import com.unity3d.mediation.MediationContext
import com.unity3d.mediation.ad.AdUtils
import com.unity3d.mediation.awaitUntil
import com.unity3d.mediation.instantiationservice.InstantiationCallback
import com.unity3d.mediation.retrymanager.RetryManager
import com.unity3d.mediation.s2s.v1.proto.S2SEvents
import com.unity3d.mediation.tracking.HttpAdTracker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class S2SEventSenderTest {
    private val received = CopyOnWriteArrayList<S2SEvents.S2SEvent>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            received += S2SEvents.S2SEvent.parseFrom(exchange.requestBody.readBytes())
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(if (exchange.requestURI.path == "/ok") 200 else 500, -1)
            exchange.close()
        }
        start()
    }
    private val sender = S2SEventSender(
        MediationContext(), object : InstantiationCallback {}, HttpAdTracker(), RetryManager(1, 10),
    )
    private val event = S2SEvents.S2SEvent.newBuilder().setName("impression").setTimestamp(AdUtils.currentTimestamp()).build()

    @After
    fun stop() = server.stop(0)

    private fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    private fun logged(message: String) = ShadowLog.getLogs().any { it.msg == message }

    @Test
    fun eventIsPostedOnce() {
        sender.sendEvent(event, url("/ok"))
        awaitUntil { logged("Successfully sent s2s callback event") }

        assertEquals(listOf(event), received)
    }

    @Test
    fun aFailingServerIsRetriedThenTheFailureLogged() {
        sender.sendEvent(event, url("/broken"))
        awaitUntil { logged("Failed to send an s2s callback event") }

        assertEquals(listOf(event, event), received)
    }
}
