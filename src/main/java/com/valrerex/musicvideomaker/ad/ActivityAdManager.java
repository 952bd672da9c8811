/*
 * Preloads and frees the app's native ad loaders as screens come and go, keyed on each screen's
 * concrete Activity type. init builds fifteen NativeAdLoader instances, each given two unit ID
 * strings. It then registers Application lifecycle callbacks, so every resume runs loadAdsFor and
 * every destroy runs releaseAdsFor. A loader is often loaded by one screen type and released by
 * another: settingsAds loads when MainActivity resumes and is released when SettingsActivity is
 * destroyed. Screens reach the loaders through the getters, which return null until init has run.
 */
package com.valrerex.musicvideomaker.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.valrerex.musicvideomaker.language.LanguageActivity;
import com.valrerex.musicvideomaker.launcher.LauncherActivity;
import com.valrerex.musicvideomaker.main.MainActivity;
import com.valrerex.musicvideomaker.materiallibrary.StoreActivity;
import com.valrerex.musicvideomaker.musicvideo.MusicVideoActivity;
import com.valrerex.musicvideomaker.mystudio.MyStudioActivity;
import com.valrerex.musicvideomaker.mystudio.OpenPhotoActivity;
import com.valrerex.musicvideomaker.mystudio.OpenVideoActivity;
import com.valrerex.musicvideomaker.photocollage.CollageActivity;
import com.valrerex.musicvideomaker.photofreestyle.FreestyleActivity;
import com.valrerex.musicvideomaker.phototemplate.TemplateActivity;
import com.valrerex.musicvideomaker.phototemplate.TemplateListActivity;
import com.valrerex.musicvideomaker.pickphotos.PhotoActivity;
import com.valrerex.musicvideomaker.pickphotos.PickPhotosActivity;
import com.valrerex.musicvideomaker.save.MusicVideoSaveActivity;
import com.valrerex.musicvideomaker.save.SaveActivity;
import com.valrerex.musicvideomaker.settings.SettingsActivity;

public class ActivityAdManager {

    /**
     * Created lazily by getInstance; nothing else assigns it.
     */
    private static ActivityAdManager instance;

    /**
     * The null check runs first without a lock, and the class lock is taken only while no instance
     * exists. The second check inside the lock means two threads racing past the first check still
     * create a single object.
     */
    public static ActivityAdManager getInstance() {
        if (instance == null) {
            synchronized (ActivityAdManager.class) {
                if (instance == null) {
                    instance = new ActivityAdManager();
                }
            }
        }

        return instance;
    }

    /**
     * These stay null until init assigns them. loadAdsFor and releaseAdsFor use them without null
     * checks, which works because init registers the lifecycle callbacks only after every field is
     * assigned.
     */
    private NativeAdLoader mainAds;
    private NativeAdLoader studioAds;
    private NativeAdLoader settingsAds;
    private NativeAdLoader pickPhotosAds;
    private NativeAdLoader saveAds;
    private NativeAdLoader editingAds;
    private NativeAdLoader mainExtraAds;
    private NativeAdLoader storeAds1;
    private NativeAdLoader storeAds2;
    private NativeAdLoader storeAds3;
    private NativeAdLoader storeAds4;
    private NativeAdLoader storeAds5;
    private NativeAdLoader storeAds6;
    private NativeAdLoader openVideoAds;
    private NativeAdLoader openPhotoAds;

    private ActivityAdManager() {

    }

    /**
     * Only the first matching branch runs, so a class that passes several instanceof tests takes
     * the earliest one. Activities not listed release nothing. For example, destroying
     * StoreActivity releases all six store loaders, while destroying TemplateListActivity releases
     * none.
     */
    private void releaseAdsFor(Activity activity) {
        if (activity instanceof MainActivity) {
            mainAds.release();
            mainExtraAds.release();
        } else if (activity instanceof SettingsActivity) {
            settingsAds.release();
        } else if (activity instanceof SaveActivity
                || activity instanceof MusicVideoSaveActivity) {
            // saveAds is loaded when an editing screen resumes, but released here when a save
            // screen is destroyed.
            saveAds.release();
        } else if (activity instanceof MusicVideoActivity
                || activity instanceof CollageActivity
                || activity instanceof FreestyleActivity
                || activity instanceof TemplateActivity) {
            editingAds.release();
        } else if (activity instanceof MyStudioActivity) {
            // studioAds is loaded on MainActivity, OpenVideoActivity or OpenPhotoActivity resume,
            // and released only here.
            studioAds.release();
        } else if (activity instanceof StoreActivity) {
            storeAds1.release();
            storeAds2.release();
            storeAds3.release();
            storeAds4.release();
            storeAds5.release();
            storeAds6.release();
        } else if (activity instanceof PhotoActivity) {
            // pickPhotosAds is loaded when PickPhotosActivity resumes, but released when
            // PhotoActivity is destroyed.
            pickPhotosAds.release();
        } else if (activity instanceof OpenVideoActivity) {
            openVideoAds.release();
        } else if (activity instanceof OpenPhotoActivity) {
            openPhotoAds.release();
        }
    }

    /**
     * Runs two independent chains on every resume, so one screen can trigger loads in both. For
     * example, MyStudioActivity loads openVideoAds and openPhotoAds in the first chain and mainAds
     * in the second, while LauncherActivity loads mainAds only.
     */
    private void loadAdsFor(Activity activity) {
        if (activity instanceof LauncherActivity) {
            mainAds.load();
        } else if (activity instanceof MainActivity) {
            // MainActivity loads settingsAds and studioAds, which other screens release. It also
            // loads mainExtraAds, which MainActivity itself releases on destroy.
            settingsAds.load();
            mainExtraAds.load();
            studioAds.load();
        } else if (activity instanceof MusicVideoActivity
                || activity instanceof CollageActivity
                || activity instanceof FreestyleActivity
                || activity instanceof TemplateActivity) {
            // Any of the four editing screens loads both the save loader and the editing loader.
            saveAds.load();
            editingAds.load();
        } else if (activity instanceof StoreActivity) {
            storeAds1.load();
            storeAds2.load();
            storeAds3.load();
            storeAds4.load();
            storeAds5.load();
            storeAds6.load();
        } else if (activity instanceof PickPhotosActivity) {
            pickPhotosAds.load();
        } else if (activity instanceof MyStudioActivity) {
            // These two are released only when OpenVideoActivity or OpenPhotoActivity is
            // destroyed.
            openVideoAds.load();
            openPhotoAds.load();
        }

        // This is a separate if, not part of the chain above. mainAds, which MainActivity
        // releases, is loaded again when any of these five screens resumes. LanguageActivity
        // reloads settingsAds, and the two open screens reload studioAds.
        if (activity instanceof SettingsActivity
                || activity instanceof PickPhotosActivity
                || activity instanceof TemplateListActivity
                || activity instanceof StoreActivity
                || activity instanceof MyStudioActivity) {
            mainAds.load();
        } else if (activity instanceof LanguageActivity) {
            settingsAds.load();
        } else if (activity instanceof OpenVideoActivity
                || activity instanceof OpenPhotoActivity) {
            studioAds.load();
        }
    }

    public NativeAdLoader getMainExtraAds() {
        return mainExtraAds;
    }

    public NativeAdLoader getEditingAds() {
        return editingAds;
    }

    public NativeAdLoader getMainAds() {
        return mainAds;
    }

    public NativeAdLoader getStudioAds() {
        return studioAds;
    }

    public NativeAdLoader getOpenPhotoAds() {
        return openPhotoAds;
    }

    public NativeAdLoader getOpenVideoAds() {
        return openVideoAds;
    }

    public NativeAdLoader getPickPhotosAds() {
        return pickPhotosAds;
    }

    public NativeAdLoader getSaveAds() {
        return saveAds;
    }

    public NativeAdLoader getSettingsAds() {
        return settingsAds;
    }

    public NativeAdLoader getStoreAds1() {
        return storeAds1;
    }

    public NativeAdLoader getStoreAds2() {
        return storeAds2;
    }

    public NativeAdLoader getStoreAds3() {
        return storeAds3;
    }

    public NativeAdLoader getStoreAds4() {
        return storeAds4;
    }

    public NativeAdLoader getStoreAds5() {
        return storeAds5;
    }

    public NativeAdLoader getStoreAds6() {
        return storeAds6;
    }

    /**
     * Call this once, with the Application. A second call would build new loaders and register a
     * second set of callbacks, so each resume and destroy would run twice against the newest
     * loaders.
     */
    public void init(Application application) {
        mainAds = new NativeAdLoader("YOUR_AD_UNIT_ID_01", "YOUR_AD_UNIT_ID_02");
        settingsAds = new NativeAdLoader("YOUR_AD_UNIT_ID_03", "YOUR_AD_UNIT_ID_04");
        saveAds = new NativeAdLoader("YOUR_AD_UNIT_ID_05", "YOUR_AD_UNIT_ID_06");
        editingAds = new NativeAdLoader("YOUR_AD_UNIT_ID_07", "YOUR_AD_UNIT_ID_08");
        mainExtraAds = new NativeAdLoader("YOUR_AD_UNIT_ID_09", "YOUR_AD_UNIT_ID_10");
        studioAds = new NativeAdLoader("YOUR_AD_UNIT_ID_11", "YOUR_AD_UNIT_ID_12");
        // Each store loader gets the same unit ID string in both positions, while the other
        // loaders get two different strings.
        storeAds1 = new NativeAdLoader("YOUR_AD_UNIT_ID_13", "YOUR_AD_UNIT_ID_13");
        storeAds2 = new NativeAdLoader("YOUR_AD_UNIT_ID_14", "YOUR_AD_UNIT_ID_14");
        storeAds3 = new NativeAdLoader("YOUR_AD_UNIT_ID_15", "YOUR_AD_UNIT_ID_15");
        storeAds4 = new NativeAdLoader("YOUR_AD_UNIT_ID_16", "YOUR_AD_UNIT_ID_16");
        storeAds5 = new NativeAdLoader("YOUR_AD_UNIT_ID_17", "YOUR_AD_UNIT_ID_17");
        storeAds6 = new NativeAdLoader("YOUR_AD_UNIT_ID_18", "YOUR_AD_UNIT_ID_18");
        pickPhotosAds = new NativeAdLoader("YOUR_AD_UNIT_ID_19", "YOUR_AD_UNIT_ID_20");
        openVideoAds = new NativeAdLoader("YOUR_AD_UNIT_ID_21", "YOUR_AD_UNIT_ID_22");
        openPhotoAds = new NativeAdLoader("YOUR_AD_UNIT_ID_23", "YOUR_AD_UNIT_ID_24");

        // Only resume and destroy do any work. Because loading hangs on resume rather than create,
        // loads repeat each time a screen comes back to the foreground.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                loadAdsFor(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                releaseAdsFor(activity);
            }
        });
    }
}
