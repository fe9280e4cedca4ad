package com.unity3d.mediation.adcolonyadapter.adcolony;

import com.adcolony.sdk.l;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedReward;

/**
 * AdColony services reward object.
 * </p>
 * This is implementation class is responsible for keeping
 * a method to fetch reward type and amount from the AdColony SDK reward
 *
 */
public class AdColonyReward implements RewardedReward {
	/**
	 * The SDK reward object is kept and read again on each call.
	 */
	private final l sdkReward;

	public AdColonyReward(l adColonyReward) {
		this.sdkReward = adColonyReward;
	}

	/**
	 * Gets the reward item field from the AdColony SDK reward.
	 * @return rewardItem A reward item string in the AdColony SDK reward
	 */
	@Override
	public String getType() {
		return this.sdkReward.b();
	}

	/**
	 * Gets the reward amount field from the AdColony SDK reward
	 *
	 * @return rewardAmount A reward amount string in the AdColony SDK reward.
	 */
	@Override
	public String getAmount() {
		// Converted to text because RewardedReward exposes the amount as a string.
		return String.valueOf(this.sdkReward.a());
	}

}
