// Stand-in for the AdColony SDK's ad request options (an ad service not served here): the dialog
// flags and key/value pairs are stored; setting either dialog flag marks a rewarded request.
package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

public class b {
    private boolean confirmationDialog;
    private boolean resultDialog;
    private boolean rewarded;
    private final Map<String, String> values = new HashMap<>();

    /** Confirmation dialog before a rewarded ad. */
    public void a(boolean enabled) {
        confirmationDialog = enabled;
        rewarded = true;
    }

    /** Result dialog after a rewarded ad. */
    public void b(boolean enabled) {
        resultDialog = enabled;
        rewarded = true;
    }

    public void c(String key, String value) {
        values.put(key, value);
    }

    boolean isRewarded() {
        return rewarded;
    }
}
