/*
 * Separates rewarded ads from the AdColony SDK; the implementation's showAd reports AD_NOT_LOADED
 * unless an earlier loadAd stored an unexpired ad.
 */
package com.unity3d.mediation.adcolonyadapter.adcolony;

import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedLoadCallback;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedShowCallback;

public interface AdColonyRewardedWrapper {
    void showAd(RewardedShowCallback showCallback);
    void loadAd(AdColonyRewardedRequest adColonyRequest, RewardedLoadCallback adapterLoadCallback);
}
