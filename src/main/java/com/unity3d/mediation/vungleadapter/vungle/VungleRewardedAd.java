/*
 * Covers one Vungle rewarded placement: the bid variants pass ad markup to the SDK and the others
 * do not.
 */
package com.unity3d.mediation.vungleadapter.vungle;

import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedLoadCallback;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedShowCallback;

public interface VungleRewardedAd {
    void showAd(RewardedShowCallback showCallback);

    void loadAd(RewardedLoadCallback callback);

    void loadAdWithBid(String adMarkup, RewardedLoadCallback callback);

    void showAdWithBid(RewardedShowCallback showCallback, String adMarkup);
}
