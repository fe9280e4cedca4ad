// Stand-in for the Vungle SDK's banner view (an ad service not served here): a plain view that
// can be destroyed.
package com.vungle.warren;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class VungleBanner extends View {
    private boolean destroyed;

    VungleBanner(Context context) {
        super(context);
    }

    /** Destroys the banner: removes it from its parent; later calls do nothing. */
    public void l() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }
}
