/*
 * The full device snapshot; as a data class it compares by value and prints all eleven fields in
 * toString.
 */
package com.unity3d.mediation.deviceinfo

data class DeviceData(
    val manufacturer: String,
    val model: String,
    val sdkVersionCode: Int,
    val osVersion: String,
    val connectionType: ConnectionType,
    val screenHeightPx: Int,
    val screenWidthPx: Int,
    val userAgent: String,
    val locale: String,
    val deviceType: DeviceType,
    val orientation: ScreenOrientation,
)
