/*
 * Resumes a rewarded load after SDK initialization. On success it loads through the wrapper with
 * the wrapper's own markup. On failure it reports INITIALIZATION_ERROR to the load callback.
 */
package com.unity3d.mediation.vungleadapter;

import com.unity3d.mediation.mediationadapter.AdLoadListener;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedLoadCallback;
import com.unity3d.mediation.mediationadapter.errors.AdapterErrorCode;
import com.unity3d.mediation.mediationadapter.errors.LoadErrorCode;

class VungleRewardedLoadListener implements AdLoadListener {
    final VungleRewardedAdWrapper wrapper;
    final RewardedLoadCallback callback;

    VungleRewardedLoadListener(VungleRewardedAdWrapper wrapper,
                               RewardedLoadCallback callback) {
        this.wrapper = wrapper;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        wrapper.loadAd(wrapper.adMarkup, callback);
    }

    @Override
    public void onFailure(AdapterErrorCode errorCode, String errorMessage) {
        // Every adapter error becomes INITIALIZATION_ERROR. The original code and message are kept
        // only in the text.
        callback.onLoadFailed(LoadErrorCode.INITIALIZATION_ERROR,
            "Vungle experienced a load error: " + errorCode + " : " + errorMessage);
    }
}
