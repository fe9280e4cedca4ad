package com.unity3d.mediation.adcolonyadapter.adcolony;

import android.app.Application;
import android.content.Context;

import com.adcolony.sdk.AdColony;
import com.unity3d.mediation.adcolonyadapter.AdColonyAdapter;
import com.unity3d.mediation.mediationadapter.AdLoadListener;
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager;
import com.unity3d.mediation.mediationadapter.errors.AdapterErrorCode;

import java.util.Arrays;
import java.util.List;

/**
 * AdColony adapter's implementation of an AdColonySdkFacade.
 * Interface facade class that is used to configure the AdColony SDK
 * and create Wrapper classes
 */
public class AdColonySdkFacadeImpl implements AdColonySdkFacade {
    /**
     * Static, so configuration state is shared by every facade instance and factory in the
     * process.
     */
    private static boolean sdkConfigured = false;

    // App ID and zone IDs of the last SDK configuration.
    public static String lastAppId;
    /**
     * Read by isZoneIdInvalid and reused by initializeWithConfiguredZones; stays null until the
     * first configure attempt.
     */
    private static String[] lastZoneIds;

    /**
     * Static SDK initialization
     *
     * @param app active application instance
     * @param zoneIds array of zones configured in the AdColony Dashboard
     * @param adColonyRequest the ad request, which contains the consent data
     */
    private synchronized void initializeSdk(Application app, String[] zoneIds, AdColonyRequest adColonyRequest, AdLoadListener callback)
    {
        // configure the app ID which hasn't been configured, or has been changed.
        String appId = adColonyRequest.getAppId();
        // getAppId never returns null, so a missing app id arrives as "" and is rejected before
        // any SDK call.
        if(appId == null || appId.isEmpty()) {
            if (callback != null) {
                callback.onFailure(AdapterErrorCode.ADAPTER_PARAM_FAILURE, "AdColony's initialization failed. " +
                                "Cannot be configured with an empty appID");
            }
            return;
        }

        // The SDK is already configured with a different app ID.
        if(sdkConfigured && !appId.equals(lastAppId)) {
            // Only one app id per process: once configured, a request for another id fails without
            // reconfiguring.
            if (callback != null) {
                callback.onFailure(AdapterErrorCode.ADAPTER_PARAM_FAILURE, "AdColony's initialization failed. " +
                                "AdColony already configured with another appID");
            }
            return;
        }

        // When the zones match the last successful configuration, configure is not called again.
        if (isConfigChanged(zoneIds)) {

            boolean initSuccess =
                            AdColonyConfigurer.configure(app, AdColonyConfigurer.buildOptions(adColonyRequest), appId, zoneIds);

            // Notify the adapter of success or failure
            if (callback != null) {
                if (initSuccess) {
                    notifyInitSuccess(callback);
                } else {
                    callback.onFailure(AdapterErrorCode.ADAPTER_PARAM_FAILURE, "AdColony's initialization failed. Passed data invalid");
                }
            }

            // Stored even when configuration fails, while sdkConfigured follows the result, so a
            // failed attempt forces configure on the next call.
            lastAppId = adColonyRequest.getAppId();
            lastZoneIds = zoneIds;
            sdkConfigured = initSuccess;
        } else {
            // Options are rebuilt from this request, so its consent values are still passed on
            // when the zones are unchanged.
            AdColony.E(AdColonyConfigurer.buildOptions(adColonyRequest));
            notifyInitSuccess(callback);
        }
    }

    /**
     * Adapter info is logged on every successful initialization, even when no callback was given.
     */
    private void notifyInitSuccess(AdLoadListener callback) {
        //Notify successful init
        if (callback != null) {
            callback.onSuccess();
        }

        // Track the Adapter Name and Version once the Adapter has been initialized successfully
        MediationAdaptersManager.INSTANCE.logAdapterInfo(AdColonyAdapter.Companion.getAdapterInfo());
    }

    /**
     * Compares the configured zone ids to see if they have been updated.
     *
     * @param newZoneIds zone ids to compare with the last configured ones
     */
    private boolean isConfigChanged(String[] newZoneIds) {
        // An unconfigured SDK, or one whose last attempt failed, always counts as changed.
        if (!sdkConfigured || lastZoneIds == null) {
            return true;
        }

        if (newZoneIds.length != lastZoneIds.length) {
            return true;
        }

        final List<String> lastZoneIdsList = Arrays.asList(lastZoneIds);
        final List<String> newZoneIdsList = Arrays.asList(newZoneIds);

        // Order does not matter: last [a, b] and new [b, a] count as unchanged.
        return !lastZoneIdsList.containsAll(newZoneIdsList);
    }

    public BannerAdapter createBanner() {
        return new AdColonyBannerAdapter();
    }

    public AdColonyInterstitialWrapper createInterstitialWrapper() {
        return new AdColonyInterstitialWrapperImpl();
    }

    /**
     * Returns if the zone id has been configured or has been set beyond null or empty
     * @param zoneId provided zone Id
     * @return true if invalid
     */
    public boolean isZoneIdInvalid(String zoneId) {
        // Valid only if non-empty and listed in the zones of the last configuration.
        return zoneId == null || zoneId.isEmpty() || !Arrays.asList(lastZoneIds).contains(zoneId);
    }

    /**
     * SDK initialization
     * If the app id or zoneIds have changed, this will reload the configuration of the AdColony SDK
     *
     * @param context
     */
    @Override
    public void initialize(Context context, AdColonyRequest adColonyRequest, AdLoadListener callback) {
        // AdColony is configured with the application context
        Application app = (Application) context.getApplicationContext();
        // Uses the request's own zone list, unlike initializeWithConfiguredZones.
        initializeSdk(app, adColonyRequest.getZoneIds(), adColonyRequest, callback);
    }

    /**
     * SDK initialization
     * Initializes with the zones of the last configuration instead of the zones of the request.
     *
     * @param context
     */
    @Override
    public void initializeWithConfiguredZones(Context context, AdColonyRequest adColonyRequest, AdLoadListener callback) {
        // AdColony is configured with the application context
        Application app = (Application) context.getApplicationContext();
        // Before any configuration an empty list is passed; sdkConfigured is then false, so
        // configure still runs.
        String[] zoneIds = lastZoneIds == null ? new String[0] : lastZoneIds;
        initializeSdk(app, zoneIds, adColonyRequest, callback);
    }

    public AdColonyRewardedWrapper createRewardedWrapper() {
        return new AdColonyRewardedWrapperImpl();
    }
}
