/*
 * The orientations that DeviceData and DeviceInfoProvider.getOrientation can report.
 */
package com.unity3d.mediation.deviceinfo

enum class ScreenOrientation {
    PORTRAIT,
    LANDSCAPE,
    OTHER,
}
