// Stand-in for the AdColony SDK's app options (an ad service not served here): the values are
// only stored, the stand-in does not act on them.
package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

public class f {
    private boolean appFlag;
    private final Map<String, Boolean> flags = new HashMap<>();
    private final Map<String, String> values = new HashMap<>();

    public void n(boolean enabled) {
        appFlag = enabled;
    }

    public void t(String key, boolean value) {
        flags.put(key, value);
    }

    public void s(String key, String value) {
        values.put(key, value);
    }
}
