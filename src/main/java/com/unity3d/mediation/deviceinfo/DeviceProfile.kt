/*
 * A five-field summary of the device, compared by value as a data class.
 */
package com.unity3d.mediation.deviceinfo

data class DeviceProfile(
    val manufacturer: String,
    val model: String,
    val sdkVersion: Int,
    val osVersion: String,
    val connectionType: ConnectionType,
)
