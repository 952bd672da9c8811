/*
 * Builds a flat list for a results screen from the files in one mode's result folder. The
 * File::isFile filter skips subfolders, and each file becomes a Video or Photo item carrying its
 * path and HH:mm time.
 */
package presenter;

import com.valrerex.musicvideomaker.mystudio.bean.Date;
import com.valrerex.musicvideomaker.mystudio.bean.Photo;
import com.valrerex.musicvideomaker.mystudio.bean.Video;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.util.StorageUtils;

/**
 * Reads the results saved in one mode's folder, newest first, with a Date header before each day.
 * Mode 4 holds videos, the others photos.
 */
class ResultListLoader {

    static List<Serializable> load(int mode) {
        List<Serializable> results = new ArrayList<>();
        File[] files = new File(StorageUtils.getResultDirectory(mode)).listFiles(File::isFile);
        // listFiles gives null when the folder is missing or cannot be read; the caller then gets
        // an empty list.
        if (files == null) {
            return results;
        }
        // b is compared before a, so larger timestamps come first.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        // Both formats use the default locale and time zone, so the day boundaries follow the
        // device.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String lastDate = null;
        for (File file : files) {
            java.util.Date modified = new java.util.Date(file.lastModified());
            String date = dateFormat.format(modified);
            // Because the files are sorted, one day's files are next to each other; for example
            // two files on day A and one on day B give Date A, item, item, Date B, item.
            if (!date.equals(lastDate)) {
                results.add(new Date(date));
                lastDate = date;
            }
            String time = timeFormat.format(modified);
            results.add(mode == 4 ? new Video(file.getPath(), time) : new Photo(file.getPath(), time));
        }
        return results;
    }
}
