package com.unity3d.mediation.adcolonyadapter.adcolony;

import com.unity3d.mediation.mediationadapter.AdRequestParams;
import com.unity3d.mediation.mediationadapter.privacy.ConsentStatus;
import com.unity3d.mediation.mediationadapter.privacy.PrivacyType;

import java.util.Map;

/**
 * AdColony's Ad Request object, used as a wrapper class to hold data
 * used to configure the application, and load ads
 */
public class AdColonyRequest {
    private final String appId;
    private final String zoneId;
    /**
     * Parsed from a comma-separated list; the getter turns null into an empty array.
     */
    private final String[] zoneIds;
    private final String gdprConsent;
    private final String ccpaConsent;
    private final String adMarkup;

    public AdColonyRequest(String appId, String[] zoneIds, String zoneId,
                    String gdprConsent, String ccpaConsent, String adMarkup) {

        this.appId = appId;
        this.zoneId = zoneId;
        this.zoneIds = zoneIds;
        this.gdprConsent = gdprConsent;
        this.ccpaConsent = ccpaConsent;
        this.adMarkup = adMarkup;
    }

    public static AdColonyRequest fromMediationRequest(AdRequestParams req) {
        Map<PrivacyType, ConsentStatus> privacyData = req.getPrivacyConsents();

        String appId = req.getParameter("appId");
        String zoneId = req.getParameter("zoneId");
        String strZones = req.getParameter("configuredZoneIds");

        // The configured zone list can be null or empty
        String[] zoneIds;
        // A missing or empty list becomes an empty array, so later code never handles null.
        if (strZones == null || strZones.isEmpty()) {
            zoneIds = new String[0];
        } else {
            // Split on commas without trimming: "z1, z2" yields "z1" and " z2".
            zoneIds = strZones.split(",");
        }

        // Missing consent types give null, which buildOptions leaves unset.
        String gdprConsent = toConsentValue(privacyData.get(PrivacyType.GDPR));
        String ccpaConsent = toConsentValue(privacyData.get(PrivacyType.CCPA));
        String adm = req.getParameter("adm");

        return new AdColonyRequest(appId, zoneIds, zoneId, gdprConsent, ccpaConsent, adm);
    }

    /**
     * All fields null; the getters still return "" and empty arrays.
     */
    public static AdColonyRequest empty() {
        return new AdColonyRequest(null, null, null,
                null, null, null);
    }

    /**
     * Converts the mediation sdk's UCM to AdColony's version
     * @param status mediation service consent value
     * @return null if the status is not set, 1 if the status is given, and 0 if the status is denied
     */
    private static String toConsentValue(ConsentStatus status) {

        if (status == null) {
            return null;
        }

        // Only GIVEN and DENIED map to a value; any other status returns null, the same as unset.
        switch(status) {
            case GIVEN: return "1";
            case DENIED: return "0";
        }

        return null;
    }

    public String getAdMarkup() {

        return adMarkup;
    }

    public String[] getZoneIds() {

        // Never null, so callers can read the length directly.
        return (zoneIds == null) ? new String[0] : zoneIds;
    }

    public String getAppId() {

        // Never null; initializeSdk rejects the resulting "" as a missing app id.
        return (appId == null) ? "" : appId;
    }

    public String getCcpaConsent() {

        return ccpaConsent;
    }

    public String getGdprConsent() {

        return gdprConsent;
    }

    public String getZoneId() {

        return (zoneId == null) ? "" : zoneId;
    }
}
