// Stand-in for the AdColony SDK's banner view (an ad service not served here): a plain view that
// can be destroyed.
package com.adcolony.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class AdColonyAdView extends View {
    private boolean destroyed;

    AdColonyAdView(Context context) {
        super(context);
    }

    /** Destroys the banner: removes it from its parent; later calls do nothing. */
    public void h() {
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
