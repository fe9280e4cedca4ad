package com.unity3d.mediation.ad

import com.unity3d.mediation.AdState

/** Thrown for a load or show that the ad's current [state] does not allow. */
class AdStateException(val state: AdState, message: String) : Exception(message)
