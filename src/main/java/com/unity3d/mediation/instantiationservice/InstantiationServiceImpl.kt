package com.unity3d.mediation.instantiationservice

import com.unity3d.mediation.ClockProvider
import com.unity3d.mediation.MediationContext
import com.unity3d.mediation.deviceinfo.DeviceInfo
import com.unity3d.mediation.tracking.AdTracker
import com.unity3d.mediation.tracking.EventTracker
import com.unity3d.mediation.utilities.AdvertisingInfoProvider

/** The instantiation service used outside test mode, with its dependencies. */
class InstantiationServiceImpl(
    private val mediationContext: MediationContext,
    private val adTracker: AdTracker,
    private val instantiationCallback: InstantiationCallback,
    private val eventTracker: EventTracker,
    private val advertisingInfoProvider: AdvertisingInfoProvider,
    private val deviceInfo: DeviceInfo,
    private val clockProvider: ClockProvider,
) : InstantiationService
