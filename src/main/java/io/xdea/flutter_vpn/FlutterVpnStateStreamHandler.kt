/*
 * Relays strongSwan VPN state to Flutter over an event channel. The object listens for state
 * changes, setVpnService supplies the service it reads, and onListen and onCancel set or clear the
 * sink. Each change sends the state's ordinal, or 4 when an error is present.
 */
package io.xdea.flutter_vpn

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.EventChannel
import org.strongswan.android.logic.VpnStateService

object FlutterVpnStateStreamHandler : EventChannel.StreamHandler, VpnStateService.VpnStateListener {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var vpnService: VpnStateService? = null
    private var eventSink: EventChannel.EventSink? = null

    override fun onListen(arguments: Any?, sink: EventChannel.EventSink) {
        eventSink = sink
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }

    override fun stateChanged() {
        // A null vpnService gives a null errorState, which is not NO_ERROR, so the change is sent
        // as an error.
        if (vpnService?.errorState != VpnStateService.ErrorState.NO_ERROR) {
            mainHandler.post {
                notifyErrorState()
            }
        } else {
            eventSink?.success(vpnService?.state?.ordinal)
        }
    }

    private fun notifyErrorState() {
        eventSink?.success(4) // Error
    }

    fun setVpnService(vpnService: VpnStateService?) {
        this.vpnService = vpnService
    }
}
