/*
 * Exercises the core helpers under Robolectric: the ad state machine's allowed transitions and
 * refusal messages, the enum mappings and clock helpers in AdUtils, the choice of instantiation
 * service, and how DeviceInfo reads the screen, connectivity and device type. Device facts come
 * from Robolectric shadows and qualifiers, so each test sets the shadowed service or configuration
 * before it reads from DeviceInfo. The clock assertions rely on AdUtils reading the shadowed
 * elapsed clock, which moves only when the test advances it.
 */
package com.unity3d.mediation

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import com.unity3d.mediation.ad.AdStateException
import com.unity3d.mediation.ad.AdStateMachine
import com.unity3d.mediation.ad.AdUtils
import com.unity3d.mediation.deviceinfo.ConnectionType
import com.unity3d.mediation.deviceinfo.DeviceInfo
import com.unity3d.mediation.deviceinfo.DeviceType
import com.unity3d.mediation.deviceinfo.ScreenOrientation
import com.unity3d.mediation.instantiationservice.InstantiationCallback
import com.unity3d.mediation.instantiationservice.InstantiationServiceImpl
import com.unity3d.mediation.instantiationservice.StubInstantiationService
import com.unity3d.mediation.instantiationservice.v1.proto.Enums
import com.unity3d.mediation.mediationadapter.MediationAdapterName
import com.unity3d.mediation.tracking.HttpAdTracker
import com.unity3d.mediation.tracking.EventTracker
import com.unity3d.mediation.tracking.v2.proto.ProtoAdFormat
import com.unity3d.mediation.utilities.AdvertisingIdFetcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CoreHelpersTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Returns the refused state and message, so a whole sequence of refusals can be compared at
     * once. It fails the test when the action throws nothing, and lets any other exception escape.
     */
    private fun refused(action: () -> Unit): String {
        try {
            action()
        } catch (e: AdStateException) {
            return "${e.state}: ${e.message}"
        }
        throw AssertionError("no AdStateException")
    }

    @Test
    fun stateMachineAllowsOnlyLoadThenShow() {
        // The machine starts UNLOADED. load() moves it to LOADING, the test forces LOADED, and
        // show() moves it to SHOWING.
        val machine = AdStateMachine("unit")
        val unloaded = refused { machine.show() }
        machine.load()
        val loading = listOf(refused { machine.load() }, refused { machine.show() })
        // Nothing here completes the load, so setAdState jumps straight to LOADED.
        machine.setAdState(AdState.LOADED)
        val loaded = refused { machine.load() }
        machine.show()
        val showing = listOf(refused { machine.load() }, refused { machine.show() })

        assertEquals("UNLOADED: Must load AdUnit before showing. Ad with adUnitId: unit is currently not loaded.", unloaded)
        assertEquals(
            listOf(
                "LOADING: You cannot call load on a currently loading ad. AdUnit with adUnitId: unit is currently being loaded.",
                "LOADING: Cannot show a loading ad unit. Ad with adUnitId: unit is currently loading.",
            ),
            loading,
        )
        assertEquals("LOADED: AdUnit with adUnitId: unit has already loaded.", loaded)
        assertEquals(
            listOf(
                "SHOWING: You cannot call load on a currently showing ad. AdUnit with adUnitId: unit is currently showing.",
                "SHOWING: Ad with adUnitId: unit is already showing. You cannot call show on it again.",
            ),
            showing,
        )
        // Refused calls leave the state unchanged: after two refusals the machine is still
        // SHOWING.
        assertEquals(AdState.SHOWING, machine.state)
    }

    @Test
    fun adUtilsMapsByOrdinalAndMeasuresTime() {
        // Every network value is mapped in declaration order. Comparing the result with
        // MediationAdapterName.values() checks that the i-th network becomes the i-th adapter name
        // and that the two counts match.
        val networks = Enums.AdNetworkName.values().map { AdUtils.toMediationAdapter(it) }
        val formats = ProtoAdFormat.values().map { AdUtils.toAdUnitFormat(it) }
        val start = AdUtils.elapsedRealtime()
        // The shadowed clock moves only when advanced, so timeSince(start) comes out at exactly
        // 500.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500))
        val stamp = AdUtils.currentTimestamp()

        // A null network maps to UNKNOWN, which is appended after the in-order list.
        assertEquals(MediationAdapterName.values().toList() + MediationAdapterName.UNKNOWN, networks + AdUtils.toMediationAdapter(null))
        // Five proto formats map to five unit formats, and both the first and the last come out
        // UNRECOGNIZED.
        assertEquals(
            listOf(
                Enums.AdUnitFormat.UNRECOGNIZED, Enums.AdUnitFormat.REWARDED, Enums.AdUnitFormat.INTERSTITIAL,
                Enums.AdUnitFormat.BANNER, Enums.AdUnitFormat.UNRECOGNIZED,
            ),
            formats,
        )
        assertEquals(500L, AdUtils.timeSince(start))
        // A zero start yields 0 rather than the whole elapsed time, even though the clock is now
        // at least 500.
        assertEquals(0L, AdUtils.timeSince(0))
        // Nanos are a whole number of milliseconds, so the timestamp carries millisecond precision
        // only.
        assertEquals(0, stamp.nanos % 1_000_000)
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - stamp.seconds) <= 1)
    }

    @Test
    fun instantiationServiceIsTheStubOnlyInTestMode() {
        val callback = object : InstantiationCallback {}
        val tracker = object : EventTracker {}
        // Only the isTest flag differs between the two calls, so it alone decides which class is
        // built.
        fun create(isTest: Boolean) = AdUtils.createInstantiationService(
            MediationContext(), HttpAdTracker(), callback, tracker, isTest, AdvertisingIdFetcher(), DeviceInfo(app),
        )

        assertTrue(create(true) is StubInstantiationService)
        assertTrue(create(false) is InstantiationServiceImpl)
    }

    /**
     * xhdpi means a density of 2.0, so a screen 400dp wide is 800 px; port gives PORTRAIT.
     */
    @Test
    @Config(qualifiers = "w400dp-h700dp-port-xhdpi")
    fun deviceInfoReportsTheDevice() {
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        fun network(type: Int) = ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED,
        )
        // One DeviceInfo is reused while the active network changes, so whichever of the three
        // getters is used, the connection type is read afresh on every call.
        val info = DeviceInfo(app)
        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI))
        val wifi = info.getDeviceData()
        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE))
        val cellular = info.getConnectionType()
        // With no active network the connection type is OTHER, not an error.
        connectivity.setActiveNetworkInfo(null)
        val none = info.getDeviceProfile().connectionType

        assertEquals(ConnectionType.WIFI, wifi.connectionType)
        assertEquals(DeviceType.PHONE, wifi.deviceType)
        assertEquals(ScreenOrientation.PORTRAIT, wifi.orientation)
        assertEquals(800, wifi.screenWidthPx)
        assertEquals(2.0f, info.getDensity())
        assertEquals(400, info.getWidthDp())
        assertEquals(700, info.getHeightDp())
        assertEquals(ConnectionType.CELLULAR, cellular)
        assertEquals(ConnectionType.OTHER, none)
    }

    @Test
    fun deviceTypeChecksTelevisionThenScreenThenPhoneRadio() {
        val telephony = shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        // Each reading builds a new DeviceInfo after the change. With no phone radio and a normal
        // screen, the device is OTHER.
        telephony.setPhoneType(TelephonyManager.PHONE_TYPE_NONE)
        val other = DeviceInfo(app).getDeviceData().deviceType
        // A large screen makes it TABLET, even though the radio is still absent.
        RuntimeEnvironment.setQualifiers("large")
        val tablet = DeviceInfo(app).getDeviceData().deviceType
        // Television mode wins over the large screen.
        shadowOf(app.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager)
            .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        val tv = DeviceInfo(app).getDeviceData().deviceType

        assertEquals(listOf(DeviceType.OTHER, DeviceType.TABLET, DeviceType.TV), listOf(other, tablet, tv))
    }
}
