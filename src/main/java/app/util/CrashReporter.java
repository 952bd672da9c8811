/*
 * Sends caught exceptions to Firebase Crashlytics as non-fatal reports.
 */
package app.util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Reports caught exceptions to Crashlytics.
 */
public class CrashReporter {

    public static void logException(Throwable t) {
        FirebaseCrashlytics.getInstance().recordException(t);
    }
}
