// Stand-in for the Vungle SDK's banner entry point (an ad service not served here): banner loads
// remember the size of each placement, and a loaded placement gives banner views of that size.
// Every callback is posted to the main looper.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

import java.util.HashMap;
import java.util.Map;

public final class Banners {
    /** Loaded banner placements with their size; a placement stays loaded after getBanner. */
    private static final Map<String, AdConfig.AdSize> loadedSizes = new HashMap<>();

    private Banners() {
    }

    public static synchronized boolean canPlayAd(String id, AdConfig.AdSize size) {
        return size != null && size == loadedSizes.get(id);
    }

    /** Loads like Vungle.loadAd, and also fails for a config without a size. */
    public static void loadBanner(final String id, BannerAdConfig config, final LoadAdCallback callback) {
        final AdConfig.AdSize size = config == null ? null : config.getAdSize();
        VungleException loadError = Vungle.loadError(id);
        if (loadError == null && size == null) {
            loadError = new VungleException(VungleException.INVALID_SIZE);
        }
        if (loadError != null) {
            final VungleException error = loadError;
            Vungle.post(() -> callback.onError(id, error));
            return;
        }
        Vungle.post(() -> {
            synchronized (Banners.class) {
                loadedSizes.put(id, size);
            }
            callback.onAdLoad(id);
        });
    }

    /**
     * A new banner view (made with the context given to init) for a placement loaded with the
     * config's size, reporting start and viewed to the callback; null otherwise.
     */
    public static VungleBanner getBanner(final String id, BannerAdConfig config, final PlayAdCallback callback) {
        if (config == null || !canPlayAd(id, config.getAdSize())) {
            return null;
        }
        VungleBanner banner = new VungleBanner(Vungle.context());
        if (callback != null) {
            Vungle.post(() -> {
                callback.b(id);
                callback.i(id);
            });
        }
        return banner;
    }
}
