/*
 * Keeps a full-screen rewarded ad from the Google Mobile Ads SDK ready to play, trying a primary
 * unit first and a secondary unit when that fails. Progress is reported to one registered
 * InterstitialCallback. loadAd starts the chain unless an ad is already ready or a load is
 * running, and the load callbacks store the ad, clear loading and stamp loadedTime. showAd plays
 * whichever ad is held, primary first; on dismissal it clears both ads, notifies, and starts the
 * next load. init must run before loadAd, because its context is passed to every RewardedAd.load
 * call.
 */
package com.valrerex.musicvideomaker.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.Date;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class InterstitialAdManager {

    public interface InterstitialCallback {

        void onAdLoading();

        void onAdLoadFailed();

        void onAdShowFailed();

        void onAdLoaded();

        void onAdDismissed();

        void onPaidEvent();

        void onAdShown();
    }

    private static InterstitialAdManager instance;

    /**
     * The whole method is synchronized, so concurrent first calls still create one instance.
     */
    public static synchronized InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }

        return instance;
    }

    /**
     * Set from the Application in init; null until then.
     */
    private Context appContext;
    private RewardedAd primaryAd;
    private RewardedAd secondaryAd;
    /**
     * Wall-clock milliseconds of the last successful load. Both slots share it, so freshness
     * follows whichever ad loaded most recently.
     */
    private long loadedTime;
    /**
     * True from the start of loadAd until a load succeeds or the secondary fails. A dismissal also
     * resets it.
     */
    private boolean loading;
    /**
     * Only the full-screen callbacks change this, so it turns true when the ad is actually on
     * screen, not when show is called.
     */
    private boolean showing;
    /**
     * Holds one listener; setCallback replaces any earlier one.
     */
    private InterstitialCallback callback;

    private InterstitialAdManager() {

    }

    public void init(Application application) {
        appContext = application.getApplicationContext();
    }

    // ===== Helper methods =====
    private boolean isFresh(long validityPeriodHours) {
        // Age is compared in milliseconds: hours × 3,600,000, so 4 hours gives 14,400,000 ms. An
        // ad loaded at 10:00 counts as fresh until just before 14:00.
        return new Date().getTime() - loadedTime < validityPeriodHours * 60 * 60 * 1000L;
    }

    // ===== Core logic =====
    public boolean isAdReady() {
        // Before any load, loadedTime is 0 but both slots are null, so the result is false.
        boolean hasAd = primaryAd != null || secondaryAd != null;
        return hasAd && isFresh(4L);
    }

    /**
     * On failure a stale primary ad is dropped and the secondary unit is tried with loading still
     * true. Callers therefore keep seeing onAdLoading, not a failure, until the secondary resolves.
     */
    private void loadPrimaryAd() {
        // On success, loadedTime is stamped and loading cleared before notifying. A callback that
        // calls loadAd from onAdLoaded therefore already sees the ad as ready.
        RewardedAd.load(appContext,
                "YOUR_AD_UNIT_ID_25",
                new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        InterstitialAdManager.this.primaryAd = ad;
                        InterstitialAdManager.this.loading = false;
                        InterstitialAdManager.this.loadedTime = new Date().getTime();

                        InterstitialAdManager.getInstance().notifyLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadError) {
                        InterstitialAdManager.this.primaryAd = null;
                        loadSecondaryAd();
                    }
                });
    }

    private void loadSecondaryAd() {
        // Last step of the chain. Success behaves like the primary path with the ad kept in
        // secondaryAd; failure ends the load and reports onAdLoadFailed.
        RewardedAd.load(appContext, "YOUR_AD_UNIT_ID_26", new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                InterstitialAdManager.this.secondaryAd = ad;
                InterstitialAdManager.this.loading = false;
                InterstitialAdManager.this.loadedTime = new Date().getTime();

                InterstitialAdManager.getInstance().notifyLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadError) {
                loading = false;

                InterstitialAdManager.getInstance().notifyLoadFailed();
            }
        });
    }

    // ===== Notify =====
    private void notifyDismissed() {
        // Each notify helper forwards only when a callback is set, so events with no listener are
        // dropped, not queued.
        if (callback != null) {
            callback.onAdDismissed();
        }
    }

    private void notifyLoadFailed() {
        if (callback != null) {
            callback.onAdLoadFailed();
        }
    }

    private void notifyShowFailed() {
        if (callback != null) {
            callback.onAdShowFailed();
        }
    }

    private void notifyLoaded() {
        if (callback != null) {
            callback.onAdLoaded();
        }
    }

    private void notifyLoading() {
        if (callback != null) {
            callback.onAdLoading();
        }
    }

    private void notifyShown() {
        if (callback != null) {
            callback.onAdShown();
        }
    }

    private void notifyPaid() {
        if (callback != null) {
            callback.onPaidEvent();
        }
    }

    // ===== Public methods =====
    public void showAd(Activity activity) {
        // Returns silently for a finishing or destroyed activity, or while an ad is on screen.
        // When neither slot holds an ad, nothing happens and no callback fires.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (showing) {
            return;
        }

        if (primaryAd != null) {
            // The content callback is attached before show, so the shown, failed and dismissed
            // events reach this manager.
            primaryAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    showing = true;

                    notifyShown();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // After a show failure the ad stays in primaryAd, so the next showAd call
                    // tries the same ad again.
                    showing = false;

                    notifyShowFailed();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    showing = false;

                    // Both slots are emptied so a leftover ad is not shown next. loading is reset
                    // so the loadAd below starts a new chain instead of only reporting
                    // onAdLoading.
                    primaryAd = null;
                    secondaryAd = null;
                    loading = false;

                    notifyDismissed();

                    // Load ad for next time
                    loadAd();
                }
            });
            // onPaidEvent is driven by the reward listener, so it fires when the user earns the
            // reward, not when the ad appears.
            primaryAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem value) {
                    notifyPaid();
                }
            });
        } else if (secondaryAd != null) {
            // Same handling as the primary path, reached only when primaryAd is null.
            secondaryAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    showing = true;

                    notifyShown();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    showing = false;

                    notifyShowFailed();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    showing = false;

                    primaryAd = null;
                    secondaryAd = null;
                    loading = false;

                    notifyDismissed();

                    // Load ad for next time
                    loadAd();
                }
            });
            secondaryAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem value) {
                    notifyPaid();
                }
            });
        }
    }

    public void loadAd() {
        // There are three outcomes. A fresh ad reports onAdLoaded at once, a running load reports
        // onAdLoading, and otherwise a new chain starts. For example, two quick calls both report
        // onAdLoading but send only one primary request.
        if (isAdReady()) {
            // Make the result known to the caller
            notifyLoaded();
            return;
        } else if (loading) {
            // Make the result known to the caller
            notifyLoading();
            return;
        }

        // Set before notifying and requesting, so a loadAd called from inside onAdLoading sees the
        // load as already running.
        loading = true;
        // Make the result known to the caller
        notifyLoading();
        // Perform the actual load operation
        loadPrimaryAd();
    }

    public void setCallback(InterstitialCallback callback) {
        this.callback = callback;
    }

    /**
     * After this, every event is dropped until setCallback is called again.
     */
    public void clearCallback() {
        this.callback = null;
    }
}
