/*
 * Builds file system paths for the app's media and creates each directory on demand. App-private
 * music and picture folders fall back to internal storage. The public Movies and Pictures folders
 * hold subfolders named by string resources. getResultDirectory maps a save mode to its folder,
 * and scanMediaFile tells the media scanner about a written file.
 */
package app.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.sunfire.photoeditor.collagemaker.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StorageUtils {

    /**
     * @return path
     */
    public static String getMusicDirectory() {
        // getExternalFilesDir returns null when external storage is unavailable. In that case a
        // folder of the same name inside internal files storage is used.
        File musicDir = MusicVideoMakerApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (musicDir == null) {
            musicDir = new File(MusicVideoMakerApplication.getContext().getFilesDir(), Environment.DIRECTORY_MUSIC);
        }
        String dir = musicDir.getAbsolutePath();
        return ensureDirectory(dir);
    }

    /**
     * @return path
     */
    public static String getPicturesDirectory() {
        File picturesDir = MusicVideoMakerApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (picturesDir == null) {
            picturesDir = new File(MusicVideoMakerApplication.getContext().getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        String dir = picturesDir.getAbsolutePath();
        return ensureDirectory(dir);
    }

    /**
     * @return path
     */
    public static String getCollageMakerDirectory() {
        return ensureDirectory(getMoviesDirectory() + '/' + MusicVideoMakerApplication.getContext().getString(R.string.photo_collage_maker));
    }

    /**
     * @return path
     */
    public static String getMoviesDirectory() {
        // The public Movies folder is created if it is absent. The app name string becomes a
        // subfolder of it in getCollageMakerDirectory.
        return ensureDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath());
    }

    /**
     * @return path
     */
    public static String getPublicCollageMakerDirectory() {
        return ensureDirectory(getPublicPicturesDirectory() + '/' + MusicVideoMakerApplication.getContext().getString(R.string.photo_collage_maker));
    }

    /**
     * @return path
     */
    public static String getPublicPicturesDirectory() {
        return ensureDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
    }

    /**
     * @return path
     */
    public static String getTakePhotoDirectory() {
        return ensureDirectory(getPublicCollageMakerDirectory() + '/' + MusicVideoMakerApplication.getContext().getString(R.string.take_photo));
    }


    /**
     * Folder of the saved results of one mode (1 collage, 2 freestyle, 3 template, 4 music video).
     * The save screens write there and My Studio lists it.
     */
    public static String getResultDirectory(int mode) {
        // Mode 4 saves under the public Movies folder, while modes 1 to 3 save under the public
        // Pictures folder.
        if (mode == 4) {
            return getCollageMakerDirectory();
        }
        String[] folders = {"Collage", "Freestyle", "Template"};
        // mode - 1 indexes the folder names. For example, mode 2 gives
        // Pictures/<photo_collage_maker>/Freestyle. Mode 0, a negative mode or a mode above 4
        // throws ArrayIndexOutOfBoundsException.
        return ensureDirectory(getPublicCollageMakerDirectory() + '/' + folders[mode - 1]);
    }

    public static String generateImagePath() {
        // The timestamp has millisecond precision, so two calls within the same millisecond return
        // the same path.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");
        Date now = new Date();
        String time = dateFormat.format(now);

        // Calling getTakePhotoDirectory also creates the whole
        // Pictures/<photo_collage_maker>/<take_photo> chain of folders.
        return getTakePhotoDirectory() + '/' + time + ".jpg";
    }

    public static String ensureDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // The result of mkdirs is not checked, so the path is returned even if the directory
            // could not be created.
            file.mkdirs();
        }
        return path;
    }

    public static void scanMediaFile(File file) {
        if (file != null) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            MusicVideoMakerApplication.getContext().sendBroadcast(mediaScanIntent);
        }
    }
}
