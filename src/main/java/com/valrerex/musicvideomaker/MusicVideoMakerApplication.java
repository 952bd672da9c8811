package com.valrerex.musicvideomaker;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.valrerex.musicvideomaker.ad.ActivityAdManager;
import com.valrerex.musicvideomaker.ad.InterstitialAdManager;

import java.util.Locale;

import billing.BillingManager;

/**
 * Holds the application object for the static helpers and starts billing and ads once.
 */
public class MusicVideoMakerApplication extends Application {

    private static MusicVideoMakerApplication instance;
    private static Locale locale;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        locale = readDeviceLocale();
        // Each manager registers lifecycle callbacks in init, so each is started exactly once.
        BillingManager.getInstance().init(this);
        ActivityAdManager.getInstance().init(this);
        InterstitialAdManager.getInstance().init(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        locale = readDeviceLocale();
    }

    /**
     * The device locale, not the one chosen in the app.
     */
    private static Locale readDeviceLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    public static MusicVideoMakerApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Locale getLocale() {
        return locale;
    }
}
