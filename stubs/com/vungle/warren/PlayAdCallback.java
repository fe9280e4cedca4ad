// Stand-in for the Vungle SDK's play callback (an ad service not served here): the events of a
// played ad. A full play reports b, i, e, d, then onAdEnd; nothing here is clicked, leaves the
// app or has a creative, so c, g and h are never called by the stand-in.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface PlayAdCallback {
    /** The ad started. */
    void b(String id);

    /** The ad was clicked. */
    void c(String id);

    /** The ad ended. */
    void d(String id);

    /** The reward event: the user earned the reward of this placement. */
    void e(String id);

    /** The user left the application from the ad. */
    void g(String id);

    /** Receives the creative id of the ad about to play. */
    void h(String creativeId);

    /** The ad was viewed (an impression). */
    void i(String id);

    void onError(String id, VungleException exception);

    void onAdEnd(String id, boolean completed, boolean clicked);
}
