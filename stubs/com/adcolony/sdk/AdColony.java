// Stand-in for the AdColony SDK's entry point (an ad service not served here): configuration,
// full-screen and banner ad requests, the bidding token and the reward listener. Every callback
// is delivered synchronously, on the calling thread.
package com.adcolony.sdk;

import android.app.Application;
import android.view.ViewGroup;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

public final class AdColony {
    private static final String SDK_VERSION = "1.0.0";

    // Set together by the last successful configuration; appId is null until then.
    private static Application application;
    private static String appId;
    private static List<String> zoneIds;
    private static f options;

    private static AdColonyRewardListener rewardListener;

    private AdColony() {
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    /**
     * Configures the SDK. Succeeds only with an application, a non-empty app id and at least one
     * zone; a failed call leaves the earlier configuration as it was.
     */
    public static synchronized boolean r(Application app, f appOptions, String id, String[] zones) {
        if (app == null || id == null || id.isEmpty() || zones == null || zones.length == 0) {
            return false;
        }
        application = app;
        appId = id;
        zoneIds = Arrays.asList(zones.clone());
        options = appOptions;
        return true;
    }

    /** Replaces the app options. */
    public static synchronized void E(f appOptions) {
        options = appOptions;
    }

    /**
     * Requests a full-screen ad: a configured zone is filled with a new ad, any other zone (or any
     * zone before configuration) is reported as not filled.
     */
    public static void D(String zoneId, k listener, b adOptions) {
        if (isConfiguredZone(zoneId)) {
            // Only the rewarded request sets the confirmation/result dialog flags on its options
            // (the interstitial request never does), so options with those flags set ask for a
            // rewarded ad.
            listener.j(new j(listener, adOptions != null && adOptions.isRewarded()));
        } else {
            listener.k(new o(zoneId));
        }
    }

    /** Sets the listener that receives the reward of the rewarded ads shown from now on. */
    public static synchronized void F(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    /**
     * Bidding token: fails before a successful configuration, otherwise is the Base64 of
     * "appId:zone1,zone2,...".
     */
    public static void p(n listener) {
        String token = null;
        synchronized (AdColony.class) {
            if (appId != null) {
                String raw = appId + ":" + String.join(",", zoneIds);
                token = Base64.getEncoder().encodeToString(raw.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (token == null) {
            listener.a();
        } else {
            listener.b(token);
        }
    }

    /**
     * Requests a banner: a configured zone gets a new view of the asked size, made with the
     * configured application as context; any other zone is reported as not filled.
     */
    public static void requestAdView(String zoneId, AdColonyAdViewListener listener, AdColonyAdSize size) {
        Application app;
        synchronized (AdColony.class) {
            app = isConfiguredZone(zoneId) ? application : null;
        }
        if (app == null) {
            listener.onRequestNotFilled(new AdColonyZone(zoneId));
            return;
        }
        AdColonyAdView view = new AdColonyAdView(app);
        view.setLayoutParams(new ViewGroup.LayoutParams(size.width, size.height));
        listener.k(view);
    }

    static synchronized AdColonyRewardListener currentRewardListener() {
        return rewardListener;
    }

    private static synchronized boolean isConfiguredZone(String zoneId) {
        return appId != null && zoneId != null && zoneIds.contains(zoneId);
    }
}
