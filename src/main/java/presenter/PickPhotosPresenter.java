/*
 * Drives the photo picker around the process-wide SelectedPhotos singleton. init clears the
 * selection, updates the next button and starts a library read. Each read's callback relinks the
 * selection to the new photos, may add a just-taken photo, finds the current album again by name,
 * and posts events for the album list (or a refresh finish), the grid and the load finish.
 * onResume and onTakePhotoFinish start further reads, and onAlbumSelected only swaps the grid's
 * album. onViewClick opens the editor for AppState's mode once MIN_COUNT photos are picked, and
 * the selected paths and the pending camera path survive recreation through the Bundle.
 */
package presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.musicvideo.MusicVideoActivity;
import com.valrerex.musicvideomaker.photocollage.CollageActivity;
import com.valrerex.musicvideomaker.photofreestyle.FreestyleActivity;
import com.valrerex.musicvideomaker.pickphotos.bean.Album;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.util.ArrayList;

import appevent.PhotoListRefreshFinishEvent;
import contract.PickPhotosView;
import pickevent.AlbumListEvent;
import pickevent.AlbumSelectedEvent;
import pickevent.PhotoListEvent;
import pickevent.PhotoListLoadFinishEvent;
import config.ProConfig;
import state.AppState;
import yd.SelectedPhotos;

/**
 * Loads the library for the picker, keeps the next button in step with the selection and opens
 * the editor of the current mode with the picked photos.
 */
public class PickPhotosPresenter {

    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState, so a change must be
     * made in both.
     */
    private static final String SELECTED_PHOTOS = "SELECTED_PHOTOS";
    private static final String TAKE_PHOTO_PATH = "TAKE_PHOTO_PATH";

    /**
     * Fewest photos that an editor can start with.
     */
    private static final int MIN_COUNT = 1;

    private final PickPhotosView view;

    /**
     * Album whose photos the grid shows; it stays null until a read or an album pick sets it.
     */
    private Album album;
    /**
     * True from the start of a read until its callback runs, so onResume starts no second read
     * meanwhile.
     */
    private boolean loading;
    /**
     * Set by onDestroy so that a read finishing after the screen is gone posts nothing.
     */
    private boolean destroyed;

    public PickPhotosPresenter(PickPhotosView view) {
        this.view = view;
    }

    /**
     * A new pick starts with an empty selection.
     */
    public void init() {
        // Cleared before refreshNextView so the button shows a count of 0 in its dim state.
        SelectedPhotos.getInstance().clear();
        refreshNextView();
        load(false, null);
    }

    /**
     * Reads the library off the main thread, then posts the albums (or that they were read again)
     * and the grid's photos. A photo at selectPath joins the selection.
     */
    private void load(final boolean refresh, final String selectPath) {
        loading = true;
        PhotoLoader.getInstance().load(view.getActivity().getApplicationContext(), new Runnable() {
            @Override
            public void run() {
                // Cleared before the destroyed check, so the flag is reset even when the callback
                // then returns early.
                loading = false;
                if (destroyed) {
                    return;
                }
                PhotoLoader loader = PhotoLoader.getInstance();
                // The selection is relinked to this read's photos before anything is posted, so
                // listeners see it together with the new lists.
                SelectedPhotos.getInstance().relink(loader.getAllPhotos());
                // selectPath is non-null only from onTakePhotoFinish; if findPhoto returns null
                // nothing is added to the selection.
                Photo photo = selectPath == null ? null : loader.findPhoto(selectPath);
                if (photo != null) {
                    SelectedPhotos.getInstance().add(photo);
                }
                // The album is looked up again by name in the new read; on the first read album is
                // null, so findAlbum receives null.
                album = loader.findAlbum(album == null ? null : album.getName());
                // Reads from onResume and onTakePhotoFinish pass true and post only the refresh
                // finish; init's first read passes false and posts the full album list.
                if (refresh) {
                    new PhotoListRefreshFinishEvent().post();
                } else {
                    new AlbumListEvent(loader.getAlbums()).post();
                }
                // The grid is posted on every read, with the camera tile added by withCameraTile.
                new PhotoListEvent(PhotoLoader.withCameraTile(album)).post();
                // Posted last, once the selection and the grid are both up to date.
                new PhotoListLoadFinishEvent().post();
            }
        });
    }

    public void onResume() {
        // Photos may have been added or deleted while the picker was in the background.
        if (!loading) {
            load(true, null);
        }
    }

    public void onTakePhotoFinish() {
        // The path is cleared before the read so that a photo is only taken into the selection
        // once.
        String path = PhotoLoader.getInstance().getTakePhotoPath();
        PhotoLoader.getInstance().setTakePhotoPath(null);
        load(true, path);
    }

    public void onAlbumSelected(AlbumSelectedEvent event) {
        // No library read here: the grid is rebuilt from the album the event carries.
        album = event.getAlbum();
        new PhotoListEvent(PhotoLoader.withCameraTile(album)).post();
    }

    public void refreshNextView() {
        // Example: 0 picked gives the dim state and 3 picked the bright one; the count is also
        // formatted into the button text.
        int count = SelectedPhotos.getInstance().size();
        view.setNextText(view.getActivity().getString(R.string.pick_photos_next, count));
        if (count >= MIN_COUNT) {
            view.setNextTextBright();
        } else {
            view.setNextTextDim();
        }
    }

    public void onViewClick(int id) {
        Activity activity = view.getActivity();
        if (id == R.id.back_view) {
            activity.finish();
        } else if (id == R.id.next_view && SelectedPhotos.getInstance().size() >= MIN_COUNT) {
            Class<?> editor = getEditor();
            // Null for any mode other than 1, 2 or 4, and then nothing opens.
            if (editor != null) {
                // A new edit is started in ProConfig just before the editor opens.
                ProConfig.getInstance().startNewEdit();
                activity.startActivity(new Intent(activity, editor));
            }
        }
    }

    /**
     * 1 collage, 2 freestyle, 4 music video; a template opens from the template list, not here.
     */
    private Class<?> getEditor() {
        switch (AppState.getInstance().getMode()) {
            case 1:
                return CollageActivity.class;
            case 2:
                return FreestyleActivity.class;
            case 4:
                return MusicVideoActivity.class;
            default:
                return null;
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // Only paths go in the Bundle; the Photo objects are rebuilt from them on restore.
        ArrayList<String> paths = new ArrayList<>();
        for (Photo photo : SelectedPhotos.getInstance().getPhotos()) {
            paths.add(photo.getPath());
        }
        outState.putStringArrayList(SELECTED_PHOTOS, paths);
        // Kept so that onTakePhotoFinish can still find the photo being taken after the activity
        // is recreated.
        outState.putString(TAKE_PHOTO_PATH, PhotoLoader.getInstance().getTakePhotoPath());
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        ArrayList<String> paths = savedInstanceState.getStringArrayList(SELECTED_PHOTOS);
        SelectedPhotos selectedPhotos = SelectedPhotos.getInstance();
        // Cleared first so the restored paths are not appended to an older selection.
        selectedPhotos.clear();
        if (paths != null) {
            for (String path : paths) {
                // Placeholder photos built from the path alone; the relink below matches them to
                // the photos the loader currently holds.
                selectedPhotos.add(new Photo(path));
            }
        }
        selectedPhotos.relink(PhotoLoader.getInstance().getAllPhotos());
        PhotoLoader.getInstance().setTakePhotoPath(savedInstanceState.getString(TAKE_PHOTO_PATH));
        // The button is brought up to date with the restored count.
        refreshNextView();
    }

    public void onDestroy() {
        // Only a flag: a read already running still finishes, but its callback returns before
        // posting.
        destroyed = true;
    }
}
