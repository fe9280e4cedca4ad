/*
 * Adds the two rewarded dialog flags to an AdColony request; the rewarded wrapper sets both in the
 * SDK options before loading.
 */
package com.unity3d.mediation.adcolonyadapter.adcolony;

public class AdColonyRewardedRequest extends AdColonyRequest {
    private final boolean confirmationDialogEnabled;
    private final boolean resultDialogEnabled;

    public AdColonyRewardedRequest(AdColonyRequest adColonyRequest, boolean confirmationDialogEnabled, boolean resultDialogEnabled) {
        // Copies through the getters, so a null app ID or zone ID becomes an empty string and null
        // zone IDs an empty array.
        super(adColonyRequest.getAppId(), adColonyRequest.getZoneIds(), adColonyRequest.getZoneId(),
                        adColonyRequest.getGdprConsent(), adColonyRequest.getCcpaConsent(), adColonyRequest.getAdMarkup());
        this.confirmationDialogEnabled = confirmationDialogEnabled;
        this.resultDialogEnabled = resultDialogEnabled;
    }

    public boolean isConfirmationDialogEnabled() {
        return confirmationDialogEnabled;
    }

    public boolean isResultDialogEnabled() {
        return resultDialogEnabled;
    }
}
