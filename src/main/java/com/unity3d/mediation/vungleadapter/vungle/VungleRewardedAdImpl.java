/*
 * Adapts Vungle rewarded ads to the mediation rewarded load and show callbacks. A load first
 * evicts any pending callback for the same placement, then asks the SDK, whose answer reaches the
 * one shared loadListener and is routed by placement id. A show asks Vungle.canPlayAd first and
 * fails with AD_NOT_LOADED when the SDK says no. Only an accepted show stores its callback, and
 * this instance's playListener then forwards SDK events to it.
 */
package com.unity3d.mediation.vungleadapter.vungle;

import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedLoadCallback;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedShowCallback;
import com.unity3d.mediation.mediationadapter.errors.LoadErrorCode;
import com.unity3d.mediation.mediationadapter.errors.ShowErrorCode;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The rewarded counterpart of VungleInterstitialAdImpl: load callbacks are static and keyed by
 * placementId, the show callback belongs to each instance, and the SDK's reward event hands a
 * VungleRewardInfo to it.
 */
public class VungleRewardedAdImpl implements VungleRewardedAd {
    private final String placementId;
    /**
     * Written only when the SDK reports the placement playable, and read by every playListener
     * override; it stays null until then, so SDK events that arrive before any accepted show are
     * dropped.
     */
    private RewardedShowCallback showListener;
    /**
     * One per instance, so play events always reach this instance's stored showListener; every
     * override that forwards checks for null first.
     */
    private final PlayAdCallback playListener = new PlayAdCallback() {
        @Override
        public void e(String placementRefId) {
            if (showListener != null) {
                showListener.onRewarded(new VungleRewardInfo());
            }
        }

        @Override
        public void i(String placementRefId) {
            if (showListener != null) {
                showListener.onAdImpression();
            }
        }

        @Override
        public void onError(String placementRefId, VungleException exception) {
            if (showListener != null) {
                // The same VungleException is both mapped to a ShowErrorCode and formatted into
                // the message text, through the VungleErrors helpers the load path also uses.
                showListener.onShowFailed(VungleErrors.mapToShowError(exception),
                        VungleErrors.formatError(exception));
            }
        }

        @Override
        public void b(String placementRefId) {
            if (showListener != null) {
                showListener.onAdOpened();
            }
        }

        @Override
        public void c(String placementRefId) {
            if (showListener != null) {
                showListener.onAdClicked();
            }
        }

        @Override
        public void d(String placementRefId) {
            if (showListener != null) {
                showListener.onAdClosed();
            }
        }

        @Override
        public void h(String placementRefId) {
        }

        @Override
        public void g(String placementRefId) {
        }

        @Override
        public void onAdEnd(String placementRefId, boolean isComplete,
                      boolean isCTAClicked) {
        }
    };
    /**
     * Static, so every instance and the shared loadListener see the same entries;
     * registerLoadCallback keeps at most one pending callback per placement. ConcurrentHashMap
     * rejects null keys, which is one reason every path checks isPlacementEmpty before reaching
     * the map.
     */
    private static final ConcurrentHashMap<String, RewardedLoadCallback> loadCallbacks =
        new ConcurrentHashMap<>();
    /**
     * It holds no state of its own and routes only by the placementId the SDK reports. Because it
     * removes the entry before calling it, a duplicate or late report for the same placement finds
     * nothing and is ignored.
     */
    private static final LoadAdCallback loadListener = new LoadAdCallback() {
        @Override
        public void onError(String placementId, VungleException vungleError) {
            RewardedLoadCallback callback = loadCallbacks.remove(placementId);
            if (callback != null) {
                callback.onLoadFailed(VungleErrors.mapToAdError(vungleError),
                        VungleErrors.formatError(vungleError));
            }
        }

        @Override
        public void onAdLoad(String placementId) {
            RewardedLoadCallback callback = loadCallbacks.remove(placementId);
            if (callback != null) {
                callback.onLoaded();
            }
        }
    };

    public VungleRewardedAdImpl(String placementId) {
        this.placementId = placementId;
    }

    /**
     * A new load for a placement fails the earlier pending callback with TOO_MANY_REQUESTS.
     */
    private void registerLoadCallback(RewardedLoadCallback callback) {
        // Removing before putting lets the evicted callback be failed here. For example, two
        // loadAd calls for placement p leave only the second callback registered, and the first
        // hears TOO_MANY_REQUESTS at once, before the SDK answers either load. The two instances
        // need not be the same, since the map is static.
        final RewardedLoadCallback old = loadCallbacks.remove(placementId);
        if (old != null) {
            final String error = "Vungle experienced a load error: Load attempt for placementId: "
                    + placementId + " has been cancelled due to new load started for "
                    + "the placementId " + placementId + ".";
            old.onLoadFailed(LoadErrorCode.TOO_MANY_REQUESTS, error);
        }
        loadCallbacks.put(placementId, callback);
    }

    /**
     * A null id counts as empty too, so a missing id fails through the callback instead of
     * reaching the SDK or the map.
     */
    private boolean isPlacementEmpty() {
        return placementId == null || placementId.isEmpty();
    }

    @Override
    public void showAd(RewardedShowCallback showCallback) {
        // An empty id is reported here as AD_NOT_LOADED, but the load methods report it as
        // ADAPTER_PARAM_FAILURE.
        if (isPlacementEmpty()) {
            showCallback.onShowFailed(ShowErrorCode.AD_NOT_LOADED,
                    "Vungle experienced a show error: PlacementId is empty");
        } else if (Vungle.canPlayAd(placementId)) {
            // Stored only after canPlayAd succeeds, so a refused show never replaces the callback
            // of a show that is already playing.
            showListener = showCallback;
            Vungle.playAd(placementId, null, playListener);
        } else {
            showCallback.onShowFailed(ShowErrorCode.AD_NOT_LOADED, "Ad can't be played");
        }
    }

    @Override
    public void showAdWithBid(RewardedShowCallback showCallback, String bid) {
        // Same flow as showAd, except that the bid goes to both canPlayAd and playAd, so
        // playability is checked for the ad of that bid.
        if (isPlacementEmpty()) {
            showCallback.onShowFailed(ShowErrorCode.AD_NOT_LOADED,
                    "Vungle experienced a show error: PlacementId is empty");
        } else if (Vungle.canPlayAd(placementId, bid)) {
            showListener = showCallback;
            Vungle.playAd(placementId, bid, null, playListener);
        } else {
            showCallback.onShowFailed(ShowErrorCode.AD_NOT_LOADED, "Ad can't be played");
        }
    }

    @Override
    public void loadAd(RewardedLoadCallback callback) {
        if (isPlacementEmpty()) {
            callback.onLoadFailed(LoadErrorCode.ADAPTER_PARAM_FAILURE,
                    "Vungle experienced a load error: PlacementId is empty");
            // Returns before registering, so an invalid request never evicts another pending
            // callback.
            return;
        }
        // Registered before Vungle.loadAd runs, so even an answer delivered from inside loadAd
        // finds its callback.
        registerLoadCallback(callback);
        Vungle.loadAd(placementId, loadListener);
    }

    @Override
    public void loadAdWithBid(String bid, RewardedLoadCallback callback) {
        if (isPlacementEmpty()) {
            callback.onLoadFailed(LoadErrorCode.ADAPTER_PARAM_FAILURE,
                    "Vungle experienced a load error: PlacementId is empty");
            return;
        }
        registerLoadCallback(callback);
        // Same registration as loadAd, with the bid passed through to the SDK load.
        Vungle.loadAd(placementId, bid, null, loadListener);
    }
}
