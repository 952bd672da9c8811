/*
 * Builds the list for the background store screen. It reads a bundled JSON asset, parses it with
 * Gson and sets each background's download state from its local folder. It then reapplies unlocks
 * saved in preferences, optionally inserts ad placeholders, and passes the mixed list to the view.
 * load() is the only entry point and runs on the caller's thread. Nothing is shown if the asset
 * text is empty or lists no backgrounds.
 */
package com.valrerex.musicvideomaker.materiallibrary.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.ad.AdConfig;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackground;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundAd1;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundAd5;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundAll;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgrounds;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import app.util.AppPreferences;
import app.util.CrashReporter;
import billing.ProStatus;
import contract.StoreBackgroundLoaderView;
import storage.PathUtils;

public class StoreBackgroundLoader {

    private StoreBackgroundLoaderView view;

    public StoreBackgroundLoader(StoreBackgroundLoaderView view) {
        this.view = view;
    }

    private String readBackgroundsJson() {
        StringBuilder builder = new StringBuilder();
        // Lines are appended without separators. Any error is logged, and whatever text was read
        // so far, possibly none, is returned.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(MusicVideoMakerApplication.getContext().getAssets().open("S/B/X.json")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (Throwable throwable) {
            CrashReporter.logException(throwable);
        }
        return builder.toString();
    }

    private void loadBackgrounds() {
        String json = readBackgroundsJson();
        // Empty text means the read failed or the asset was empty, and the view is never called.
        if (!TextUtils.isEmpty(json)) {
            StoreBackgrounds storeBackgrounds = new Gson().fromJson(json, StoreBackgrounds.class);
            List<StoreBackground> backgroundList = storeBackgrounds.getBackgrounds();
            if (backgroundList == null || backgroundList.size() <= 0) {
                return;
            }

            // The saved JSON is the list that StoreBackgroundPresenter writes after an unlock,
            // each entry carrying its own expiry time.
            List<StoreBackground> freeStoreBackgrounds = null;
            String freeStoreBackgroundsString = AppPreferences.getInstance().getFreeStoreBackgrounds();
            if (!TextUtils.isEmpty(freeStoreBackgroundsString)) {
                freeStoreBackgrounds = new Gson().fromJson(freeStoreBackgroundsString,
                        new TypeToken<List<StoreBackground>>() {
                        }.getType());
            }
            Log.i("myc", "loadBackgrounds, freeStoreBackgrounds: " + freeStoreBackgroundsString);
            for (StoreBackground background : backgroundList) {
                resolveBackgroundStatus(background);
                if (freeStoreBackgrounds != null) {
                    // The lookup relies on StoreBackground's equals to match the bundled entry
                    // with its saved copy.
                    int index = freeStoreBackgrounds.indexOf(background);
                    if (index > -1) {
                        StoreBackground temp = freeStoreBackgrounds.get(index);
                        // A pro user keeps any saved unlock. Other users keep it only while the
                        // saved expiry is in the future: an unlock saved with a 10-minute expiry
                        // is locked again when the list is reloaded 11 minutes later. Backgrounds
                        // missing from the saved list keep the use value parsed from the asset.
                        if (!ProStatus.isPro() && temp.getExpireTime() <= System.currentTimeMillis()) {
                            background.setUse(false);
                        } else {
                            background.setUse(true);
                        }
                    }
                }
            }
            List<StoreBackgroundAll> result = new ArrayList<>();
            result.addAll(backgroundList);

            // Ad1 goes first when there are at least 2 backgrounds. Ad5 is inserted at index 4
            // after that shift when there are at least 6. For six backgrounds B1..B6 the result is
            // Ad1, B1, B2, B3, Ad5, B4, B5, B6.
            if (AdConfig.isAdEnabled()) {
                if (backgroundList.size() > 1) {
                    result.add(0, new StoreBackgroundAd1());
                }
                if (backgroundList.size() > 5) {
                    result.add(4, new StoreBackgroundAd5());
                }
            }
            view.showBackgrounds(result);
        }
    }

    /**
     * A background counts as downloaded only if its folder exists and holds more than five
     * entries, so a folder with exactly five files is treated as not downloaded and its dir is
     * cleared.
     */
    private void resolveBackgroundStatus(StoreBackground storeBackground) {
        String path = PathUtils.getBackgroundDir(storeBackground.getId());
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            String[] names = file.list();
            if (names != null && names.length > 5) {
                storeBackground.setDir(path);
                storeBackground.setStatus(2);
            } else {
                storeBackground.setDir("");
                storeBackground.setStatus(1); // 1: not download, 2: downloaded
            }
        } else {
            storeBackground.setDir("");
            storeBackground.setStatus(1); // 1: not download, 2: downloaded
        }
    }

    public void load() {
        loadBackgrounds();
    }

}
