/*
 * Process-wide gateway to Vungle initialization that lets several loads share one init attempt.
 * init pushes consent, answers at once if the SDK is already initialized, and otherwise queues the
 * listener. Only a caller that arrives while no attempt is running starts Vungle.init. The init
 * callback clears the in-progress flag and drains the queue, giving every waiting listener the
 * same success or failure.
 */
package com.unity3d.mediation.vungleadapter.vungle;

import android.content.Context;

import com.unity3d.mediation.mediationadapter.AdLoadListener;
import com.unity3d.mediation.mediationadapter.errors.AdapterErrorCode;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;

public class VungleSdkImpl implements VungleSdk {
    public static final VungleSdkImpl instance = new VungleSdkImpl();

    // Initialisation can be either in progress or completed
    // true -> in progress
    // false -> completed
    private final AtomicReference<Boolean> initState = new AtomicReference<>();
    /**
     * Holds listeners waiting for the running init attempt. It is a concurrent queue because the
     * init callback drains it outside the init lock.
     */
    private final ConcurrentLinkedQueue<AdLoadListener> pendingListeners =
        new ConcurrentLinkedQueue<AdLoadListener>();

    private boolean isInitStarted() {
        return Boolean.TRUE.equals(initState.get());
    }

    /**
     * Clears the in-progress flag, then drains every waiting listener. A later init call then
     * starts Vungle.init again; one queued while draining still hears this result or its own.
     */
    private void notifyInitFailed(VungleException vungleError) {
        initState.set(false);
        while (!pendingListeners.isEmpty()){
            AdLoadListener listener = pendingListeners.poll();
            if (listener != null) {
                listener.onFailure(AdapterErrorCode.ADAPTER_AD_NETWORK_ERROR,
                    vungleError.getLocalizedMessage());
            }
        }
    }

    private void notifyInitSuccess() {
        initState.set(false);
        // Polls until the queue is empty, so listeners added while draining are told too. A null
        // from poll is skipped because another thread may empty the queue between isEmpty and
        // poll.
        while (!pendingListeners.isEmpty()){
            AdLoadListener listener = pendingListeners.poll();
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }

    /**
     * Runs on every init call, even when the SDK is already initialized, so each request's consent
     * reaches Vungle. A null consent is simply not sent.
     */
    private void updateConsent(VungleConfig config) {
        if (config.getGdprConsent() != null)
            Vungle.updateConsentStatus(config.getGdprConsent(), config.getVersion());
        if (config.getCcpaConsent() != null)
            Vungle.updateCCPAStatus(config.getCcpaConsent());
    }

    @Override
    public boolean isInitialized() {
        return Vungle.isInitialized();
    }

    @Override
    public VungleRewardedAd createRewardedAd(String placementId) {
        return new VungleRewardedAdImpl(placementId);
    }

    @Override
    public VungleInterstitialAd createInterstitialAd(String placementId) {
        return new VungleInterstitialAdImpl(placementId);
    }

    @Override
    public VungleBannerContract createBanner() {
        return new VungleBannerAdapter();
    }

    @Override
    public synchronized void init(Context context, VungleConfig config, AdLoadListener listener) {
        updateConsent(config);

        if (isInitialized()) {
            listener.onSuccess();
            return;
        }

        // add a listener first
        pendingListeners.add(listener);

        // A caller that arrives during an attempt only queues its listener. It hears the result
        // when that attempt's callback drains the queue.
        if (isInitStarted()) {
           return;
        }
        initState.set(true);
        // Passes the application context rather than the given context to the SDK.
        // onAutoCacheAdAvailable is ignored.
        Vungle.init(config.getAppId(), context.getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
                VungleSdkImpl.this.notifyInitSuccess();
            }

            @Override
            public void onError(VungleException vungleError) {
                VungleSdkImpl.this.notifyInitFailed(vungleError);
            }

            @Override
            public void onAutoCacheAdAvailable(String id) {
            }
        });
    }
}
