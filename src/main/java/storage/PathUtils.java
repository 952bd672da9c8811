/*
 * Builds absolute paths of the form store/<kind>/<name> inside the app's files folder, one folder
 * per store item. Stickers are placed by name, and backgrounds, frames and templates by numeric
 * id.
 */
package storage;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;

import java.io.File;

/**
 * Where downloaded store items live: one folder per item under the app's files folder.
 */
public class PathUtils {

    public static String getStickerDir(String name) {
        return getDir("stickers", name);
    }

    public static String getStickerFilePath(String name, String fileName) {
        return getStickerDir(name) + File.separator + fileName;
    }

    public static String getBackgroundDir(int id) {
        return getDir("backgrounds", String.valueOf(id));
    }

    public static String getBackgroundFile(int id, String fileName) {
        return getBackgroundDir(id) + File.separator + fileName;
    }

    public static String getFrameFile(int id, String fileName) {
        return getDir("frames", String.valueOf(id)) + File.separator + fileName;
    }

    public static String getTemplateFilePath(int id, String fileName) {
        return getDir("templates", String.valueOf(id)) + File.separator + fileName;
    }

    private static String getDir(String kind, String name) {
        // Paths are only computed here, and no folder is created. For example, kind stickers and
        // name Hearts give <filesDir>/store/stickers/Hearts.
        File dir = new File(MusicVideoMakerApplication.getContext().getFilesDir(), "store" + File.separator + kind + File.separator + name);
        return dir.getAbsolutePath();
    }
}
