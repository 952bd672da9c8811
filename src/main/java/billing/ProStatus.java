package billing;

import app.util.AppPreferences;

/**
 * Pro means a one-time purchase or a running subscription, as BillingManager stores them.
 */
public class ProStatus {

    public static boolean isPro() {
        return AppPreferences.getInstance().isInapp() || AppPreferences.getInstance().isSubscription();
    }
}
