package stickerpresenter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.AppPreferences;
import app.util.CrashReporter;

/**
 * Reads the sticker pictures: the bundled ones in the assets, whose paths start with ASSET, and
 * the downloaded store sets in the files folder.
 */
class StickerFiles {

    static final String ASSET = "file:///android_asset/";

    /**
     * The sorted names in a folder, without the tab icon; empty when the folder is missing.
     */
    static List<String> list(String dir) {
        String[] names = null;
        try {
            if (dir.startsWith(ASSET)) {
                names = MusicVideoMakerApplication.getInstance().getAssets().list(dir.substring(ASSET.length()));
            } else {
                names = new File(dir).list();
            }
        } catch (Throwable e) {
            CrashReporter.logException(e);
        }
        List<String> list = new ArrayList<>();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                // Some asset managers list the whole paths below the folder: the first part names
                // the child.
                String child = name.split("/")[0];
                if (!child.equals("icon.png") && !child.endsWith(".zip") && !list.contains(child)) {
                    list.add(child);
                }
            }
        }
        return list;
    }

    static Drawable loadDrawable(String path) {
        if (!path.startsWith(ASSET)) {
            return Drawable.createFromPath(path);
        }
        try (InputStream in = MusicVideoMakerApplication.getInstance().getAssets().open(path.substring(ASSET.length()))) {
            return Drawable.createFromStream(in, null);
        } catch (Throwable e) {
            CrashReporter.logException(e);
            return null;
        }
    }

    /**
     * The store sticker sets unlocked for use here, with the time each one's free use ends.
     */
    static List<StoreSticker> loadStoreStickers() {
        String json = AppPreferences.getInstance().getFreeStoreStickers();
        List<StoreSticker> stickers = null;
        if (!TextUtils.isEmpty(json)) {
            stickers = new Gson().fromJson(json, new TypeToken<List<StoreSticker>>() {
            }.getType());
        }
        return stickers == null ? new ArrayList<StoreSticker>() : stickers;
    }
}
