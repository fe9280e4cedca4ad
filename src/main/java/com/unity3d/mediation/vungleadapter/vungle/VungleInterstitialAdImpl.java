/*
 * Drives one Vungle interstitial placement through the static Vungle load and play calls, and
 * turns SDK callbacks into mediation callbacks. Pending load callbacks live in a static map keyed
 * by placement ID and shared by every instance. This is because a single static LoadAdCallback
 * receives every load result and can find the waiting caller only by placement. A new load for a
 * placement fails the older pending callback with TOO_MANY_REQUESTS before replacing it. Show
 * callbacks belong to each instance: showListener is set just before playAd, and the play callback
 * forwards impressions, opens, clicks, closes and show errors to it.
 */
package com.unity3d.mediation.vungleadapter.vungle;

import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialLoadCallback;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialShowCallback;
import com.unity3d.mediation.mediationadapter.errors.LoadErrorCode;
import com.unity3d.mediation.mediationadapter.errors.ShowErrorCode;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.concurrent.ConcurrentHashMap;

public class VungleInterstitialAdImpl implements VungleInterstitialAd {
    private final String placementId;
    /**
     * Set only when playAd is actually started, so a refused show never replaces the listener of
     * an earlier show.
     */
    private InterstitialShowCallback showListener;
    /**
     * Forwards SDK play events to whichever showListener is current. The null checks drop events
     * that arrive before any show has started.
     */
    private final PlayAdCallback playListener = new PlayAdCallback() {
        @Override
        public void e(String placementRefId) {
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
     * Static so the static loadListener can reach it. It holds at most one pending callback per
     * placement ID across all instances.
     */
    private static final ConcurrentHashMap<String, InterstitialLoadCallback> loadCallbacks =
        new ConcurrentHashMap<>();
    private static final LoadAdCallback loadListener = new LoadAdCallback() {
        @Override
        public void onError(String placementId, VungleException vungleError) {
            // Using remove rather than get means each callback fires once. A later result for the
            // same placement finds nothing and is ignored.
            InterstitialLoadCallback callback = loadCallbacks.remove(placementId);
            if (callback != null) {
                callback.onLoadFailed(VungleErrors.mapToAdError(vungleError),
                        VungleErrors.formatError(vungleError));
            }
        }

        @Override
        public void onAdLoad(String placementId) {
            InterstitialLoadCallback callback = loadCallbacks.remove(placementId);
            if (callback != null) {
                callback.onLoaded();
            }
        }
    };

    public VungleInterstitialAdImpl(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Example: load A and then load B on placement p before any result arrives. B's registration
     * removes A, fails A with TOO_MANY_REQUESTS and stores B, so the next result for p goes only
     * to B.
     */
    private void registerLoadCallback(InterstitialLoadCallback callback) {
        final InterstitialLoadCallback old = loadCallbacks.remove(placementId);
        if (old != null) {
            final String error = "Vungle experienced a load error: Load attempt for placementId: "
                    + placementId + " has been cancelled due to new load started for "
                    + "the placementId " + placementId + ".";
            old.onLoadFailed(LoadErrorCode.TOO_MANY_REQUESTS, error);
        }
        loadCallbacks.put(placementId, callback);
    }

    @Override
    public void showAd(InterstitialShowCallback showCallback) {
        // A null or empty placement is rejected before the SDK is called, and is reported as
        // AD_NOT_LOADED rather than as a parameter error.
        if (placementId == null || placementId.isEmpty()) {
            showCallback.onShowFailed(ShowErrorCode.AD_NOT_LOADED,
                    "Vungle experienced a show error: PlacementId is empty");
            return;
        }
        // playAd is attempted only when canPlayAd confirms the SDK can play this placement.
        // Otherwise the caller fails at once.
        if (Vungle.canPlayAd(placementId)) {
            showListener = showCallback;
            Vungle.playAd(placementId, null, playListener);
        } else {
            showCallback.onShowFailed(ShowErrorCode.AD_NOT_LOADED, "Ad can't be played");
        }
    }

    @Override
    public void showAdWithBid(InterstitialShowCallback showCallback, String bid) {
        if (placementId == null || placementId.isEmpty()) {
            showCallback.onShowFailed(ShowErrorCode.AD_NOT_LOADED,
                    "Vungle experienced a show error: PlacementId is empty");
            return;
        }
        // The bid version checks availability for this placement together with this specific
        // markup.
        if (Vungle.canPlayAd(placementId, bid)) {
            showListener = showCallback;
            Vungle.playAd(placementId, bid, null, playListener);
        } else {
            showCallback.onShowFailed(ShowErrorCode.AD_NOT_LOADED, "Ad can't be played");
        }
    }

    @Override
    public void loadAd(InterstitialLoadCallback callback) {
        // Fails without registering, so a callback pending from an earlier valid load is left in
        // place.
        if (placementId == null || placementId.isEmpty()) {
            callback.onLoadFailed(LoadErrorCode.ADAPTER_PARAM_FAILURE,
                    "Vungle experienced a load error: PlacementId is empty");
            return;
        }
        // Registration happens before Vungle.loadAd, so even an immediate result from the SDK
        // finds the callback in the map.
        registerLoadCallback(callback);
        Vungle.loadAd(placementId, loadListener);
    }

    @Override
    public void loadAdWithBid(String bid, InterstitialLoadCallback callback) {
        if (placementId == null || placementId.isEmpty()) {
            callback.onLoadFailed(LoadErrorCode.ADAPTER_PARAM_FAILURE,
                    "Vungle experienced a load error: PlacementId is empty");
            return;
        }
        registerLoadCallback(callback);
        Vungle.loadAd(placementId, bid, null, loadListener);
    }

}
