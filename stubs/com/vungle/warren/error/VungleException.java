// Stand-in for the Vungle SDK's error (an ad service not served here): an error code with a
// readable message.
package com.vungle.warren.error;

public class VungleException extends Exception {
    private static final long serialVersionUID = 1L;

    /** No ad for the placement, or the placement is unknown. */
    public static final int NO_FILL = 1;
    public static final int UNKNOWN_ERROR = 2;
    /** The SDK was used before a successful init. */
    public static final int NOT_INITIALIZED = 9;
    /** Init was called without an app id. */
    public static final int MISSING_APP_ID = 10;
    /** A play was asked for a placement that is not loaded. */
    public static final int AD_NOT_LOADED = 11;
    /** A banner load was asked without a banner size. */
    public static final int INVALID_SIZE = 30;

    private final int code;

    public VungleException(int code) {
        super(messageFor(code));
        this.code = code;
    }

    public int getExceptionCode() {
        return code;
    }

    private static String messageFor(int code) {
        switch (code) {
            case NO_FILL:
                return "No ad available for the placement";
            case UNKNOWN_ERROR:
                return "Unknown error";
            case NOT_INITIALIZED:
                return "Vungle is not initialized";
            case MISSING_APP_ID:
                return "App id is missing";
            case AD_NOT_LOADED:
                return "Ad is not loaded for the placement";
            case INVALID_SIZE:
                return "Banner size is missing";
            default:
                return "Error code " + code;
        }
    }
}
