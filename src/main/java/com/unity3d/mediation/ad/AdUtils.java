package com.unity3d.mediation.ad;

import android.os.SystemClock;

import com.google.protobuf.Timestamp;
import com.unity3d.mediation.ClockProvider;
import com.unity3d.mediation.MediationContext;
import com.unity3d.mediation.deviceinfo.DeviceInfo;
import com.unity3d.mediation.instantiationservice.InstantiationCallback;
import com.unity3d.mediation.instantiationservice.InstantiationService;
import com.unity3d.mediation.instantiationservice.InstantiationServiceImpl;
import com.unity3d.mediation.instantiationservice.StubInstantiationService;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdapterInfo;
import com.unity3d.mediation.mediationadapter.MediationAdapterName;
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager;
import com.unity3d.mediation.tracking.AdTracker;
import com.unity3d.mediation.tracking.EventTracker;
import com.unity3d.mediation.tracking.v2.proto.ProtoAdFormat;
import com.unity3d.mediation.utilities.AdvertisingInfoProvider;

/**
 * Static helpers shared by the ad layer for clocks, network and format mapping, and adapter
 * lookup.
 */
public final class AdUtils {

    /**
     * Gets elapsed realtime since boot, including time spent in sleep.
     *
     * @return Elapsed realtime since boot, including time spent in sleep.
     */
    public static long elapsedRealtime() {
        // Monotonic clock that keeps counting during sleep, so intervals measured with it are not
        // shifted by wall-clock changes.
        return SystemClock.elapsedRealtime();
    }

    /**
     * Gets the time since a time instance was retrieved from {@link AdUtils#elapsedRealtime}.
     *
     * @return The time since the other time instance was retrieved, or 0 if the other time instance
     *         was 0.
     */
    public static long timeSince(long otherTime) {
        // A start time of 0 is treated as never recorded and yields 0 instead of the whole uptime;
        // otherwise a start of 1000 read at 1500 gives 500 ms.
        return (otherTime == 0) ? 0 : (AdUtils.elapsedRealtime() - otherTime);
    }

    /**
     * Gets the current time as a {@link Timestamp}, which represents a specific point in time in
     * UTC.
     *
     * @return The current time as a {@link Timestamp}.
     */
    public static Timestamp currentTimestamp() {
        // Wall-clock time is used here, unlike elapsedRealtime, because the timestamp must name a
        // UTC instant.
        long currentTimeMilliseconds = System.currentTimeMillis();
        long seconds = currentTimeMilliseconds / 1000L;
        // Only the millisecond remainder becomes nanos: 1234 ms gives seconds 1 and nanos 234 *
        // 1,000,000 = 234,000,000, so nanos is always a whole number of milliseconds.
        int nanos = (int) ((currentTimeMilliseconds - seconds * 1000L) * 1000000L);

        return Timestamp.newBuilder()
                .setSeconds(seconds)
                .setNanos(nanos)
                .build();
    }

    /**
     * Maps the provided ad network name to its mediation adapter name.
     *
     * @param adNetworkName The ad network name to inspect and map
     *
     * @return The {@link MediationAdapterName} mapped from the provided key, or
     * {@link MediationAdapterName#UNKNOWN} if no key matches.
     */
    public static MediationAdapterName toMediationAdapter(Enums.AdNetworkName adNetworkName) {

        // Checked first because calling ordinal() on null would throw.
        if (adNetworkName == null) {
            return MediationAdapterName.UNKNOWN;
        }

        // Mapped by the declaration order of the ad network names
        switch (adNetworkName.ordinal()) {
            // Relies on ordinal positions, so reordering or inserting constants in the network
            // enum silently changes this mapping; ordinals above 9 fall to UNKNOWN.
            case 0:
                return MediationAdapterName.ADMOB;
            case 1:
                return MediationAdapterName.FACEBOOK;
            case 2:
                return MediationAdapterName.UNITY;
            case 3:
                return MediationAdapterName.MOPUB;
            case 4:
                return MediationAdapterName.ADCOLONY;
            case 5:
                return MediationAdapterName.IRONSOURCE;
            case 6:
                return MediationAdapterName.APPLOVIN;
            case 7:
                return MediationAdapterName.VUNGLE;
            case 8:
                return MediationAdapterName.MINTEGRAL;
            case 9:
                return MediationAdapterName.SNAPCHAT;
            default: return MediationAdapterName.UNKNOWN;
        }
    }

    /**
     * Provides an instance of the InstantiationService. A stub InstantiationService is provided
     * when isTest is set, otherwise an instance of InstantiationServiceImpl is instantiated.
     *
     * @return An instance of the InstantiationService.
     */
    public static InstantiationService createInstantiationService(MediationContext mediationContext, AdTracker adTracker,
                                                                  InstantiationCallback instantiationCallback,
                                                                  EventTracker eventTracker, boolean isTest,
                                                                  AdvertisingInfoProvider advertisingInfoProvider,
                                                                  DeviceInfo deviceInfo) {
        InstantiationService instantiationService;
        // The stub is built without any of the arguments, so in test mode the context, trackers,
        // callback and providers are ignored.
        if (isTest) {
            // Fake ad instantiation for testing
            instantiationService = new StubInstantiationService();
        } else {
            // Each call builds a new service with its own ClockProvider; nothing is cached between
            // calls.
            instantiationService = new InstantiationServiceImpl(mediationContext, adTracker, instantiationCallback,
                    eventTracker, advertisingInfoProvider, deviceInfo, new ClockProvider());
        }
        return instantiationService;
    }

    /**
     * Maps between Enums.AdUnitFormat and ProtoAdFormat to translate the format type
     */
    public static Enums.AdUnitFormat toAdUnitFormat(ProtoAdFormat protoAdFormat){
        // Mapped by the declaration order of the proto ad formats
        switch(protoAdFormat.ordinal()){
            // Ordinal 0 has no case and, like any ordinal above 3, maps to UNRECOGNIZED;
            // reordering the proto formats changes the result. The format must not be null.
            case 1:
                return Enums.AdUnitFormat.REWARDED;
            case 2:
                return Enums.AdUnitFormat.INTERSTITIAL;
            case 3:
                return Enums.AdUnitFormat.BANNER;
            default:
                return Enums.AdUnitFormat.UNRECOGNIZED;
        }
    }

    /**
     * Gets mediation adapter name for Ad Network Name
     * @param adNetworkName AdNetworkName
     * @return adapter name
     */
    public static String getAdapterName(Enums.AdNetworkName adNetworkName) {
        // An UNKNOWN or unregistered network has no adapter info and yields "N/A".
        AdapterInfo adapterInfo = MediationAdaptersManager.INSTANCE
                .getInfoForAdNetwork(AdUtils.toMediationAdapter(adNetworkName));
        if (adapterInfo == null) {
            return "N/A";
        } else {
            return adapterInfo.getName();
        }
    }

    /**
     * Gets mediation adapter version for Ad Network Name
     * @param adNetworkName AdNetworkName
     * @return adapter version
     */
    public static String getAdapterVersion(Enums.AdNetworkName adNetworkName) {
        // Same lookup as getAdapterName, returning "N/A" when no info is found.
        AdapterInfo adapterInfo = MediationAdaptersManager.INSTANCE
                .getInfoForAdNetwork(AdUtils.toMediationAdapter(adNetworkName));
        if (adapterInfo == null) {
            return "N/A";
        } else {
            return adapterInfo.getVersion();
        }
    }
}
