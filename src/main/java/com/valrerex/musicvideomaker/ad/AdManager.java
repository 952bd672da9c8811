package com.valrerex.musicvideomaker.ad;

import android.app.Activity;

/**
 * Ad entry points of the store pages. The app has rewarded units only (InterstitialAdManager); no
 * interstitial or banner unit is configured, so those two show nothing.
 */
public class AdManager {

    private static AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Preloads the rewarded ad that unlocks store items.
     */
    public void loadAd(Activity activity) {
        InterstitialAdManager.getInstance().loadAd();
    }

    public void showInterstitial(Activity activity) {
    }

    public void showBanner(Activity activity) {
    }
}
