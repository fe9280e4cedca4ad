package com.unity3d.mediation.adcolonyadapter;

import android.content.Context;

import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyRequest;
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyRewardedRequest;
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyRewardedWrapper;
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonySdkFacade;
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonySdkFacadeImpl;
import com.unity3d.mediation.mediationadapter.AdRequestParams;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedAd;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedAdFactory;

/**
 * AdColony Mediation Adapter Implementation of the RewardedAdFactory API.
 */
public class AdColonyRewardedFactory implements RewardedAdFactory {
	/**
	 * One facade per factory, reached by each ad through its factory reference.
	 */
	final AdColonySdkFacade sdkFacade;

	public AdColonyRewardedFactory() {
		this.sdkFacade = new AdColonySdkFacadeImpl();
	}

	/**
	 * Transforms the request parameters into a @{link AdColonyRewardedRequest}
	 * @param adRequestParams The ad request parameters from the Mediation Service
	 * @return An @{link AdColonyRewardedRequest} instance
	 */
	private AdColonyRewardedRequest createRewardedRequest(AdRequestParams adRequestParams) {
		String strConfirmationDialogEnabled = adRequestParams.getParameter("confirmationDialogEnabled");
		String strResultDialogEnabled = adRequestParams.getParameter("resultDialogEnabled");

		// A missing parameter means disabled, and any text other than "true" (case ignored) also
		// gives false.
		boolean confirmationDialogEnabled = strConfirmationDialogEnabled != null ? Boolean.parseBoolean(strConfirmationDialogEnabled) : false;
		boolean resultDialogEnabled = strResultDialogEnabled != null ? Boolean.parseBoolean(strResultDialogEnabled) : false;

		// Shares the base parser, so rewarded and interstitial requests read app id, zones,
		// consent and markup the same way.
		AdColonyRequest adColonyRequest = AdColonyRequest.fromMediationRequest(adRequestParams);

		//return a rewarded request instead of the base class.
		return new AdColonyRewardedRequest(adColonyRequest, confirmationDialogEnabled, resultDialogEnabled);
	}

	/**
	 * AdColony implementation of createAd. Returns an @{link AdColonyRewardedAd}
	 * @param context Activity or Application Context
	 * @param adRequestParams API Ad Request Parameters from Mediation Service
	 * @return AdColony Rewarded Ad
	 */
	@Override
	public RewardedAd createAd(Context context, AdRequestParams adRequestParams) {
		// A fresh wrapper per ad keeps callbacks and the loaded ad of different ads separate.
		AdColonyRewardedWrapper wrapper = sdkFacade.createRewardedWrapper();
		AdColonyRewardedRequest request = createRewardedRequest(adRequestParams);

		return new AdColonyRewardedAd(this, context, request, wrapper);
	}
}
