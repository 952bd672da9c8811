/*
 * Builds the list for the frame store screen, much as the background loader does. It reads a
 * bundled JSON asset, parses it with Gson, and marks each frame downloaded when its frame.png
 * exists. It reapplies unlocks saved in preferences, puts a single ad placeholder first when ads
 * are enabled, and passes the list to the view. load() is the only entry point and runs
 * synchronously. An empty asset or an empty frame list shows nothing.
 */
package com.valrerex.musicvideomaker.materiallibrary.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.ad.AdConfig;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreFrame;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreFrameAd;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreFrameAll;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreFrames;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import app.util.AppPreferences;
import app.util.CrashReporter;
import billing.ProStatus;
import contract.StoreFrameLoaderView;
import storage.PathUtils;

public class StoreFrameLoader {

    private StoreFrameLoaderView view;

    public StoreFrameLoader(StoreFrameLoaderView view) {
        this.view = view;
    }

    /**
     * Lines are joined without separators. An error is logged and the text read so far, possibly
     * empty, is returned.
     */
    private String readFramesJson() {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(MusicVideoMakerApplication.getContext().getAssets().open("S/F/X.json")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (Throwable throwable) {
            CrashReporter.logException(throwable);
        }
        return builder.toString();
    }

    private void loadFrames() {
        String json = readFramesJson();
        if (!TextUtils.isEmpty(json)) {
            StoreFrames storeFrames = new Gson().fromJson(json, StoreFrames.class);
            List<StoreFrame> frameList = storeFrames.getFrames();
            if (frameList == null || frameList.size() <= 0) {
                return;
            }

            List<StoreFrame> freeStoreFrames = null;
            String freeStoreFramesString = AppPreferences.getInstance().getFreeStoreFrames();
            if (!TextUtils.isEmpty(freeStoreFramesString)) {
                freeStoreFrames = new Gson().fromJson(freeStoreFramesString,
                        new TypeToken<List<StoreFrame>>() {
                        }.getType());
            }
            Log.i("myc", "loadFrames, freeStoreFrames: " + freeStoreFramesString);
            for (StoreFrame frame : frameList) {
                // A frame is a single file, so a frame counts as downloaded when frame.png exists,
                // and dir then holds the file path itself rather than a folder.
                String path = PathUtils.getFrameFile(frame.getId(), "frame.png");
                if (new File(path).exists()) {
                    frame.setDir(path);
                    frame.setStatus(2); // 1: not download, 2: downloaded
                } else {
                    frame.setDir("");
                    frame.setStatus(1); // 1: not download, 2: downloaded
                }
                if (freeStoreFrames != null) {
                    // The saved entry is matched through StoreFrame's equals, and its stored
                    // expiry is the one checked.
                    int index = freeStoreFrames.indexOf(frame);
                    if (index > -1) {
                        StoreFrame temp = freeStoreFrames.get(index);
                        // Pro users keep any saved unlock. Other users lose it once the saved
                        // expiry is at or before now. Frames with no saved entry keep the unlock
                        // state parsed from the asset.
                        if (!ProStatus.isPro() && temp.getExpireTime() <= System.currentTimeMillis()) {
                            frame.setUnlocked(false);
                        } else {
                            frame.setUnlocked(true);
                        }
                    }
                }
            }
            List<StoreFrameAll> result = new ArrayList<>();
            // Only one ad slot exists for frames. It goes at index 0 before every frame, so with
            // ads on, three frames become Ad, F1, F2, F3.
            if (AdConfig.isAdEnabled()) {
                result.add(new StoreFrameAd());
            }
            result.addAll(frameList);
            view.showFrames(result);
        }
    }

    public void load() {
        loadFrames();
    }

}
