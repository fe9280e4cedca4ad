/*
 * Checks how the VPN state stream handler, registered as a listener of a VpnStateService, feeds an
 * EventChannel sink. After two state changes one value is in the sink at once and a second arrives
 * only when the main looper is idled. With the service cleared, stateChanged still posts a value,
 * and after onCancel a further state change sends nothing.
 */
package io.xdea.flutter_vpn

import io.flutter.plugin.common.EventChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.strongswan.android.logic.VpnStateService
import org.strongswan.android.logic.VpnStateService.ErrorState
import org.strongswan.android.logic.VpnStateService.State

@RunWith(RobolectricTestRunner::class)
class FlutterVpnStateStreamHandlerTest {
    @Test
    fun sendsTheStateAndPostsErrorsUntilCancelled() {
        val events = mutableListOf<Any?>()
        val service = VpnStateService()
        service.registerListener(FlutterVpnStateStreamHandler)
        FlutterVpnStateStreamHandler.setVpnService(service)
        FlutterVpnStateStreamHandler.onListen(null, EventChannel.EventSink { events += it })
        service.setState(State.CONNECTED, ErrorState.NO_ERROR)
        service.setState(State.DISABLED, ErrorState.AUTH_FAILED)
        // Snapshots are copies, because the sink keeps appending to events.
        val beforeIdle = events.toList()
        ShadowLooper.idleMainLooper()
        val afterIdle = events.toList()
        FlutterVpnStateStreamHandler.setVpnService(null)
        // With no service set, this still adds a posted 4 after the next idle.
        FlutterVpnStateStreamHandler.stateChanged()
        ShadowLooper.idleMainLooper()
        FlutterVpnStateStreamHandler.onCancel(null)
        // After onCancel this change reaches no sink, so events stays at three values.
        service.setState(State.CONNECTING, ErrorState.NO_ERROR)

        assertEquals(listOf(2), beforeIdle)
        assertEquals(listOf(2, 4), afterIdle)
        assertEquals(listOf(2, 4, 4), events)
    }
}
