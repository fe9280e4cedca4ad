/*
 * Turns Vungle SDK exceptions into mediation load and show error codes, and builds a readable
 * message from the exception's code and localized message. Load failures split into no fill, too
 * many requests and a generic ad network error. Show failures split into not loaded and a generic
 * network error.
 */
package com.unity3d.mediation.vungleadapter.vungle;

import android.annotation.SuppressLint;

import com.unity3d.mediation.mediationadapter.errors.LoadErrorCode;
import com.unity3d.mediation.mediationadapter.errors.ShowErrorCode;
import com.vungle.warren.error.VungleException;

public class VungleErrors {
    @SuppressLint("SwitchIntDef")
    public static LoadErrorCode mapToAdError(VungleException vungleError) {
        // Any code not listed here falls to ADAPTER_AD_NETWORK_ERROR.
        switch (vungleError.getExceptionCode()) {
            case VungleException.NO_FILL:
                return LoadErrorCode.NO_FILL;
            case 8:
                return LoadErrorCode.TOO_MANY_REQUESTS;
            default:
                return LoadErrorCode.ADAPTER_AD_NETWORK_ERROR;
        }
    }

    /**
     * For example, code 1 with message "x" gives: Vungle error with code (1) and message (x).
     */
    public static String formatError(VungleException vungleError) {
        return "Vungle error with code ("
                + vungleError.getExceptionCode()
                + ") and message ("
                + vungleError.getLocalizedMessage() + ")";
    }

    @SuppressLint("SwitchIntDef")
    public static ShowErrorCode mapToShowError(VungleException vungleError) {
        // Every listed code, NO_FILL included, reports AD_NOT_LOADED. Only unlisted codes become
        // AD_NETWORK_ERROR.
        switch (vungleError.getExceptionCode()) {
            case VungleException.NO_FILL:
                return ShowErrorCode.AD_NOT_LOADED;
            case VungleException.AD_NOT_LOADED:
                return ShowErrorCode.AD_NOT_LOADED;
            case 19:
                return ShowErrorCode.AD_NOT_LOADED;
            case 23:
                return ShowErrorCode.AD_NOT_LOADED;
            case 24:
                return ShowErrorCode.AD_NOT_LOADED;
            default:
                return ShowErrorCode.AD_NETWORK_ERROR;
        }
    }
}
