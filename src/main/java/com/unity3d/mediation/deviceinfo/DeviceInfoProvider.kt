/*
 * Each method returns one fact about the app or device, while getDeviceData and getDeviceProfile
 * return whole snapshots.
 */
package com.unity3d.mediation.deviceinfo

/** What the mediation SDK reports about the app and the device it runs on. */
interface DeviceInfoProvider {
    fun getAppVersion(): String

    fun getSdkVersion(): String

    fun getDeviceData(): DeviceData

    /**
     * By Android's rule px = dp × density, so a getWidthDp of 360 at density 3.0 is 1080 px.
     */
    fun getDensity(): Float

    fun getHeightDp(): Int

    fun getWidthDp(): Int

    fun getOrientation(): ScreenOrientation

    fun getDeviceProfile(): DeviceProfile

    fun isUnityPresent(): Boolean

    fun isCleartextTrafficPermitted(): Boolean
}
