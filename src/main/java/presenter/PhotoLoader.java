package presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.pickphotos.bean.Album;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.CrashReporter;
import app.util.StorageUtils;

/**
 * The device's photo library as read from MediaStore: an album of all photos, then one album per
 * folder, newest first. The picker and the editors share it, and the path of the photo that the
 * camera is taking.
 */
public class PhotoLoader {

    private static final PhotoLoader instance = new PhotoLoader();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile List<Album> albums = new ArrayList<>();
    private String takePhotoPath;

    public static PhotoLoader getInstance() {
        return instance;
    }

    /**
     * Reads the library on a worker thread; onLoaded runs on the main thread.
     */
    public void load(final Context context, final Runnable onLoaded) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                albums = read(context);
                handler.post(onLoaded);
            }
        }).start();
    }

    private List<Album> read(Context context) {
        List<Album> list = new ArrayList<>();
        Album all = new Album(context.getString(R.string.pick_photos_all_photos));
        list.add(all);
        Map<String, Album> folders = new HashMap<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                Photo photo = new Photo(cursor.getString(0));
                all.getPhotos().add(photo);
                String folder = cursor.getString(1);
                Album album = folders.get(folder);
                if (album == null) {
                    album = new Album(folder);
                    folders.put(folder, album);
                    list.add(album);
                }
                album.getPhotos().add(photo);
            }
        } catch (Throwable throwable) {
            CrashReporter.logException(throwable);
        }
        return list;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public List<Photo> getAllPhotos() {
        return albums.isEmpty() ? new ArrayList<Photo>() : albums.get(0).getPhotos();
    }

    /**
     * The album of this name in the last read, or the album of all photos.
     */
    public Album findAlbum(String name) {
        for (Album album : albums) {
            if (album.getName() != null && album.getName().equals(name)) {
                return album;
            }
        }
        return albums.isEmpty() ? null : albums.get(0);
    }

    public Photo findPhoto(String path) {
        for (Photo photo : getAllPhotos()) {
            if (photo.getPath().equals(path)) {
                return photo;
            }
        }
        return null;
    }

    /**
     * The grid's list: a stand-in photo for the camera tile, then the album's photos.
     */
    public static List<Photo> withCameraTile(Album album) {
        List<Photo> photos = new ArrayList<>();
        photos.add(new Photo(null));
        if (album != null) {
            photos.addAll(album.getPhotos());
        }
        return photos;
    }

    public String getTakePhotoPath() {
        return takePhotoPath;
    }

    public void setTakePhotoPath(String takePhotoPath) {
        this.takePhotoPath = takePhotoPath;
    }

    /**
     * The camera app writes the photo to a new file of the take-photo folder, through a content
     * Uri that this app grants it.
     */
    public void takePhoto(Fragment fragment, int requestCode) {
        Context context = fragment.requireContext();
        String path = StorageUtils.generateImagePath();
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            setTakePhotoPath(path);
            fragment.startActivityForResult(intent, requestCode);
        } catch (Throwable throwable) {
            CrashReporter.logException(throwable);
        }
    }
}
