/*
 * Captures what Vungle initialization needs from one ad request: the app ID, GDPR and CCPA consent
 * translated into Vungle consent values, a fixed consent version string, and the bid markup.
 * fromRequest builds it, and VungleSdkImpl reads the getters when it pushes consent and starts the
 * SDK.
 */
package com.unity3d.mediation.vungleadapter.vungle;

import com.unity3d.mediation.mediationadapter.AdRequestParams;
import com.unity3d.mediation.mediationadapter.privacy.ConsentStatus;
import com.unity3d.mediation.mediationadapter.privacy.PrivacyType;
import com.vungle.warren.Vungle;

import java.util.Map;

public class VungleConfig {
    private final String appId;
    private final Vungle.Consent gdprConsent;
    private final Vungle.Consent ccpaConsent;
    private final String version;
    private final String adMarkup;

    public VungleConfig(String appId, Vungle.Consent gdprConsent, String version,
                        Vungle.Consent ccpaConsent, String adMarkup) {
        this.appId = appId;
        this.gdprConsent = gdprConsent;
        this.version = version;
        this.ccpaConsent = ccpaConsent;
        this.adMarkup = adMarkup;
    }

    public static VungleConfig fromRequest(AdRequestParams request) {
        // get is called on this map directly, so fromRequest needs a non-null map. A missing entry
        // gives null and therefore no Vungle consent.
        Map<PrivacyType, ConsentStatus> consents = request.getPrivacyConsents();
        String appId = request.getParameter("appId");
        Vungle.Consent gdprConsent = toVungleConsent(consents.get(PrivacyType.GDPR));
        Vungle.Consent ccpaConsent = toVungleConsent(consents.get(PrivacyType.CCPA));
        String version = "1.0.0";
        String adMarkup = request.getParameter("adm");

        return new VungleConfig(appId, gdprConsent, version, ccpaConsent, adMarkup);
    }

    /**
     * GIVEN becomes OPTED_IN and DENIED becomes OPTED_OUT. Null and any other status become null,
     * which VungleSdkImpl.updateConsent treats as nothing to send.
     */
    private static Vungle.Consent toVungleConsent(ConsentStatus status) {
        if (status == null) {
            return null;
        }
        switch (status) {
            case GIVEN:
                return Vungle.Consent.OPTED_IN;
            case DENIED:
                return Vungle.Consent.OPTED_OUT;
            default:
                return null;
        }
    }

    public String getAppId() {
        return appId;
    }

    public Vungle.Consent getCcpaConsent() {
        return ccpaConsent;
    }

    public Vungle.Consent getGdprConsent() {
        return gdprConsent;
    }

    public String getVersion() {
        return version;
    }
}
