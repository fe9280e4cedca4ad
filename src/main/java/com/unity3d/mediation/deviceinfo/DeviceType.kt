/*
 * The device kinds DeviceData can report in its deviceType field.
 */
package com.unity3d.mediation.deviceinfo

enum class DeviceType {
    TV,
    TABLET,
    PHONE,
    OTHER,
}
