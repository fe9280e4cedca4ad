package com.unity3d.mediation.adcolonyadapter.adcolony;

import android.app.Application;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.f;

/**
 * Configures the AdColony SDK and builds its configuration options.
 */
public class AdColonyConfigurer {

    /**
     * Configures the AdColony SDK
     *
     * @param app active application instance
     * @param options AdColony configuration
     * @param appId the app id configured in the AdColony dashboard
     * @param zoneIds application zones configured in the AdColony dashboard
     * @return true if SDK initialization was successful.
     */
    public static boolean configure(Application app, f options, String appId, String[] zoneIds) {

        // The SDK's result is returned as is; initializeSdk uses it to set sdkConfigured.
        return AdColony.r(app, options, appId, zoneIds);
    }

    /** Prepares AdColony configuration options.
     * @param request the request data form the mediated service
     * @return f configuration
     */
    public static f buildOptions(AdColonyRequest request) {

        f appOptions = new f();
        appOptions.n(true);

        // Consent keys are set only when a value exists; a status other than given or denied
        // leaves them out.
        if (request.getGdprConsent() != null) {
            appOptions.t("GDPR", true);
            appOptions.s("GDPR", request.getGdprConsent());
        }
        if (request.getCcpaConsent() != null) {
            appOptions.t("CCPA", true);
            appOptions.s("CCPA", request.getCcpaConsent());
        }

        return appOptions;
    }
}
