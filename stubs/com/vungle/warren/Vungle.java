// Stand-in for the Vungle SDK's entry point (an ad service not served here): init, full-screen
// loads and plays, the bid token and consent. Every callback is posted to the main looper.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public final class Vungle {
    public enum Consent {
        OPTED_IN,
        OPTED_OUT
    }

    // Set when a successful init is delivered.
    private static volatile boolean initialized;
    private static Context context;
    private static String appId;
    private static String sessionId;

    private static Consent gdprConsent;
    private static String gdprConsentVersion;
    private static Consent ccpaConsent;

    /** Loaded full-screen placements, each with the bid it was loaded with (null for none). */
    private static final Map<String, String> loadedBids = new HashMap<>();

    private Vungle() {
    }

    /**
     * Succeeds for a non-empty app id (the SDK counts as initialized from the delivery of the
     * success on); an empty or null app id fails.
     */
    public static void init(final String id, final Context appContext, final InitCallback callback) {
        if (id == null || id.isEmpty()) {
            post(() -> callback.onError(new VungleException(VungleException.MISSING_APP_ID)));
            return;
        }
        post(() -> {
            synchronized (Vungle.class) {
                appId = id;
                context = appContext;
                if (sessionId == null) {
                    sessionId = UUID.randomUUID().toString();
                }
                initialized = true;
            }
            callback.onSuccess();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Loads a placement without a bid. */
    public static void loadAd(String id, LoadAdCallback callback) {
        load(id, null, callback);
    }

    /** Loads a placement for a bid; the config is not used. */
    public static void loadAd(String id, String bid, AdConfig config, LoadAdCallback callback) {
        load(id, bid, callback);
    }

    /** True for a placement loaded without a bid and not played yet. */
    public static boolean canPlayAd(String id) {
        return canPlayAd(id, null);
    }

    /** True for a placement loaded with this bid and not played yet. */
    public static synchronized boolean canPlayAd(String id, String bid) {
        return loadedBids.containsKey(id) && Objects.equals(loadedBids.get(id), bid);
    }

    /** Plays a placement loaded without a bid; the config is not used. */
    public static void playAd(String id, AdConfig config, PlayAdCallback callback) {
        play(id, null, callback);
    }

    /** Plays a placement loaded with this bid; the config is not used. */
    public static void playAd(String id, String bid, AdConfig config, PlayAdCallback callback) {
        play(id, bid, callback);
    }

    /** Null before init; then the Base64 of "appId:sessionId", the session id made at first init. */
    public static synchronized String getAvailableBidTokens(Context context) {
        if (!initialized) {
            return null;
        }
        String raw = appId + ":" + sessionId;
        return Base64.getEncoder().encodeToString(raw.getBytes(StandardCharsets.UTF_8));
    }

    public static synchronized void updateConsentStatus(Consent consent, String version) {
        gdprConsent = consent;
        gdprConsentVersion = version;
    }

    public static synchronized void updateCCPAStatus(Consent consent) {
        ccpaConsent = consent;
    }

    /** The error a load of this placement gets now, or null when it can load. */
    static VungleException loadError(String id) {
        if (!initialized) {
            return new VungleException(VungleException.NOT_INITIALIZED);
        }
        if (id == null || id.isEmpty()) {
            return new VungleException(VungleException.NO_FILL);
        }
        return null;
    }

    static synchronized Context context() {
        return context;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void load(final String id, final String bid, final LoadAdCallback callback) {
        final VungleException error = loadError(id);
        if (error != null) {
            post(() -> callback.onError(id, error));
            return;
        }
        // The placement becomes playable when the load result is delivered.
        post(() -> {
            synchronized (Vungle.class) {
                loadedBids.put(id, bid);
            }
            callback.onAdLoad(id);
        });
    }

    private static void play(final String id, String bid, final PlayAdCallback callback) {
        boolean playable;
        synchronized (Vungle.class) {
            playable = canPlayAd(id, bid);
            if (playable) {
                // Used up at once, so a second play before the events arrive fails.
                loadedBids.remove(id);
            }
        }
        if (!playable) {
            post(() -> callback.onError(id, new VungleException(VungleException.AD_NOT_LOADED)));
            return;
        }
        post(() -> {
            callback.b(id);
            callback.i(id);
            callback.e(id);
            callback.d(id);
            callback.onAdEnd(id, true, false);
        });
    }
}
