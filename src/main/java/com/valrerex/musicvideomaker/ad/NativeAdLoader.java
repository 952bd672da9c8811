package com.valrerex.musicvideomaker.ad;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;

/**
 * Keeps at most one native ad for a screen. The second unit is tried only after the first fails,
 * and the ad goes to the view that set the listener last.
 */
public class NativeAdLoader {

    public interface NativeAdLoadListener {
        void onAdLoaded(NativeAd nativeAd);
    }

    private final String primaryUnitId;
    private final String secondaryUnitId;
    private NativeAd nativeAd;
    private boolean loading;
    private NativeAdLoadListener listener;

    public NativeAdLoader(String primaryUnitId, String secondaryUnitId) {
        this.primaryUnitId = primaryUnitId;
        this.secondaryUnitId = secondaryUnitId;
    }

    /**
     * Hands a held ad to the listener; otherwise starts a load, unless one is running or ads are
     * off.
     */
    public void load() {
        if (nativeAd != null) {
            notifyLoaded();
            return;
        }
        if (loading || !AdConfig.isAdEnabled()) {
            return;
        }
        loading = true;
        loadFrom(primaryUnitId, true);
    }

    private void loadFrom(String unitId, final boolean primary) {
        new AdLoader.Builder(MusicVideoMakerApplication.getContext(), unitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        loading = false;
                        nativeAd = ad;
                        notifyLoaded();
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        if (primary) {
                            loadFrom(secondaryUnitId, false);
                        } else {
                            loading = false;
                        }
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    private void notifyLoaded() {
        if (listener != null && nativeAd != null) {
            listener.onAdLoaded(nativeAd);
        }
    }

    public void setListener(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    /**
     * The view that showed the ads is gone.
     */
    public void detach() {
        listener = null;
    }

    /**
     * Drops the held ad and loads a fresh one for the current listener.
     */
    public void destroy() {
        dropAd();
        load();
    }

    /**
     * The owning screen is gone: the ad and the listener are dropped.
     */
    public void release() {
        dropAd();
        listener = null;
    }

    private void dropAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
