package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Header;

/**
 * Stand-in for the device's media library (MediaStore), which Robolectric does not have. It
 * answers image and audio queries from the image and MP3 files under one folder of this machine,
 * read at each query, the apps' own folders (Android/data) left out: a file is a row, its folder
 * is the bucket, an MP3's length is read from its frames with JLayer. Register it for
 * MediaStore.AUTHORITY ("media").
 */
public class MediaStoreProvider extends ContentProvider {

    private final File root;

    public MediaStoreProvider(File root) {
        this.root = root;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        boolean audio = uri.getPath().contains("/audio/");
        if (!audio && !uri.getPath().contains("/images/")) {
            return cursor;
        }
        List<File> files = new ArrayList<>();
        collect(root, files, audio);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        if (sortOrder != null && sortOrder.toUpperCase().endsWith("DESC")) {
            Collections.reverse(files);
        }
        for (File file : files) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = value(file, projection[i]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static Object value(File file, String column) {
        switch (column) {
            case MediaStore.Images.Media.DATA:
                return file.getAbsolutePath();
            case MediaStore.Images.Media.BUCKET_DISPLAY_NAME:
                return file.getParentFile().getName();
            case MediaStore.Images.Media.DATE_MODIFIED:
                return file.lastModified() / 1000;
            case MediaStore.Audio.Media.TITLE:
                return file.getName().substring(0, file.getName().lastIndexOf('.'));
            case MediaStore.Audio.Media.DURATION:
                return duration(file);
            default:
                return null;
        }
    }

    private static int duration(File file) {
        float duration = 0;
        try (InputStream in = new FileInputStream(file)) {
            Bitstream bitstream = new Bitstream(in);
            Header header;
            while ((header = bitstream.readFrame()) != null) {
                duration += header.ms_per_frame();
                bitstream.closeFrame();
            }
        } catch (Exception e) {
            // A broken end: the frames read so far count.
        }
        return (int) duration;
    }

    private static void collect(File dir, List<File> files, boolean audio) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase();
            if (child.isDirectory()) {
                // As the device's library, it leaves out the apps' own folders
                if (!(name.equals("data") && dir.getName().equals("Android"))) {
                    collect(child, files, audio);
                }
            } else if (child.length() > 0 && (audio ? name.endsWith(".mp3") : name.endsWith(".jpg") || name.endsWith(".jpeg")
                    || name.endsWith(".png") || name.endsWith(".webp"))) {
                files.add(child);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
