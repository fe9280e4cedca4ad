// Stand-in for the Vungle SDK's init callback (an ad service not served here).
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface InitCallback {
    void onSuccess();

    void onError(VungleException exception);

    /** An ad was cached for this placement without being asked for; the stand-in never does it. */
    void onAutoCacheAdAvailable(String id);
}
