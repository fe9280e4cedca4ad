// Stand-in for the AdColony SDK's reward listener (an ad service not served here): receives the
// reward of a rewarded ad once it has been shown.
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(l reward);
}
