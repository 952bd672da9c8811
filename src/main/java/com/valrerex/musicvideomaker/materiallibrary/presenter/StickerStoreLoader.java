/*
 * Reads the bundled sticker catalog JSON from the app assets and marks each sticker as downloaded
 * or not from what is on disk. It applies any time-limited unlocks saved in preferences, then
 * hands the list to the view, with ad placeholders mixed in when ads are enabled. load is the only
 * entry point, and it runs all of this synchronously on the calling thread. Nothing is cached, so
 * each call rereads the asset and the preferences.
 */
package com.valrerex.musicvideomaker.materiallibrary.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.ad.AdConfig;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerAd1;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerAd5;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerAll;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickers;
import app.util.AppPreferences;
import app.util.CrashReporter;
import billing.ProStatus;
import contract.StickerListView;
import storage.PathUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StickerStoreLoader {
    private StickerListView view;

    public StickerStoreLoader(StickerListView view) {
        this.view = view;
    }

    /**
     * Lines are joined without separators, which is harmless for JSON. A read error is logged and
     * the text read so far is returned, so a missing asset yields an empty string and loadStickers
     * then does nothing.
     */
    private String readStickerJson() {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader bfReader = new BufferedReader(new InputStreamReader(MusicVideoMakerApplication.getInstance().getAssets().open("S/S/X.json")))) {
            String line;
            while ((line = bfReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Throwable e) {
            CrashReporter.logException(e);
        }
        return sb.toString();
    }

    private void loadStickers() {
        String json = readStickerJson();
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            StoreStickers wallpapers = gson.fromJson(json, StoreStickers.class);
            List<StoreSticker> stickers = wallpapers.getStickers();
            // An empty or absent sticker list means the view is never called and keeps what it
            // showed before.
            if (stickers != null && stickers.size() > 0) {
                List<StoreSticker> freeStickers = null;
                String json2 = AppPreferences.getInstance().getFreeStoreStickers();
                if (!TextUtils.isEmpty(json2)) {
                    final Type stickerListType = new TypeToken<List<StoreSticker>>(){}.getType();
                    freeStickers = gson.fromJson(json2, stickerListType);
                }
                Log.i("myc", "loadStickers, freeStoreStickers: " + json2);
                // Saved entries are matched with List.indexOf, so matching depends on
                // StoreSticker's equals. A non-Pro user loses the unlock once the saved expireTime
                // is at or before now, while Pro users or unexpired entries get use set to true.
                // Stickers with no saved entry keep the use value parsed from the asset.
                for (StoreSticker sticker : stickers) {
                    updateStickerStatus(sticker);
                    if (freeStickers != null) {
                        int idx = freeStickers.indexOf(sticker);
                        if (idx > -1) {
                            StoreSticker temp = freeStickers.get(idx);
                            if (!ProStatus.isPro() && temp.getExpireTime() <= System.currentTimeMillis()) {
                                sticker.setUse(false);
                            } else {
                                sticker.setUse(true);
                            }
                        }
                    }
                }

                // Ads are inserted after the stickers so the indices count stickers. With six
                // stickers the list becomes Ad1, s0, s1, s2, Ad5, s3, s4, s5, because Ad1 at index
                // 0 shifts the rest and Ad5 then lands at index 4. Two to five stickers get only
                // Ad1, and one sticker gets none.
                List<StoreStickerAll> alls = new ArrayList<>();
                alls.addAll(stickers);
                if (AdConfig.isAdEnabled()) {
                    if (stickers.size() > 1) {
                        alls.add(0, new StoreStickerAd1());
                    }
                    if (stickers.size() > 5) {
                        alls.add(4, new StoreStickerAd5());
                    }
                }
                view.showStickers(alls);
            }
        }
    }

    /**
     * A sticker counts as downloaded (status 2, dir set) only when its folder exists and holds
     * more than five entries. Otherwise dir is cleared and status is 1, so a partly filled folder
     * is treated as not downloaded.
     */
    private void updateStickerStatus(StoreSticker sticker) {
        // check if sticker already downloaded
        String dir = PathUtils.getStickerDir(sticker.getName());
        File file = new File(dir);
        if (file.exists() && file.isDirectory()) {
            String[] names = file.list();
            if (names != null && names.length > 5) {
                sticker.setDir(dir);
                sticker.setStatus(2);
            } else {
                sticker.setDir("");
                sticker.setStatus(1);
            }
        } else {
            sticker.setDir("");
            sticker.setStatus(1);
        }
    }

    public void load() {
        loadStickers();
    }

}
