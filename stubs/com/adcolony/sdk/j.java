// Stand-in for the AdColony SDK's full-screen ad (an ad service not served here): can be shown
// once, reporting opened, the reward (for a rewarded ad) and closed to its listener.
package com.adcolony.sdk;

public class j {
    private static final int REWARD_AMOUNT = 1;
    private static final String REWARD_NAME = "reward";

    private final k listener;
    private final boolean rewarded;
    private boolean expired;

    j(k listener, boolean rewarded) {
        this.listener = listener;
        this.rewarded = rewarded;
    }

    /** True once the ad has been shown. */
    public synchronized boolean F() {
        return expired;
    }

    /** Shows the ad; an expired ad is not shown, reports nothing and returns false. */
    public boolean S() {
        synchronized (this) {
            if (expired) {
                return false;
            }
            // Expired before the callbacks run, so a show started from one of them fails.
            expired = true;
        }
        listener.d(this);
        if (rewarded) {
            AdColonyRewardListener rewardListener = AdColony.currentRewardListener();
            if (rewardListener != null) {
                rewardListener.onReward(new l(true, REWARD_AMOUNT, REWARD_NAME));
            }
        }
        listener.e(this);
        return true;
    }
}
