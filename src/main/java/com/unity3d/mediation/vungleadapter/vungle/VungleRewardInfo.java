/*
 * Reports a fixed reward with amount "1.0" and an empty type.
 */
package com.unity3d.mediation.vungleadapter.vungle;

import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedReward;

public class VungleRewardInfo implements RewardedReward {
    @Override
    public String getAmount() {
        return "1.0";
    }

    @Override
    public String getType() {
        return "";
    }
}
