// Stand-in for Google Mobile Ads (not served here; an ad service is not rebuilt).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The real service's "no fill" code: the only answer this stand-in gives. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.");
    }
}
