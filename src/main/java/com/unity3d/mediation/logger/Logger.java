/*
 * Writes the SDK's messages to android.util.Log at debug, info or error level, always under the
 * single tag Mediation, so one tag filter finds them all.
 */
package com.unity3d.mediation.logger;

import android.util.Log;

/**
 * The mediation SDK's log, written to android.util.Log under one tag.
 */
public final class Logger {
    private static final String TAG = "Mediation";

    private Logger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
