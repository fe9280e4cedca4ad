/*
 * The connection kinds that DeviceData and DeviceProfile report.
 */
package com.unity3d.mediation.deviceinfo

enum class ConnectionType {
    WIFI,
    CELLULAR,
    OTHER,
}
