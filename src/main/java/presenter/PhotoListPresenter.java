/*
 * Handles the picker grid for a PhotoListView. Position 0 is the camera tile; other positions add
 * the adapter's photo to the shared SelectedPhotos and post PhotoSelectedEvent. A camera shot goes
 * through PhotoLoader, which keeps the target path between takePhoto and onActivityResult. Add,
 * remove and unselect callbacks only refresh the list.
 */
package presenter;

import android.app.Activity;


import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.io.File;

import adapters.PhotoListAdapter;
import app.util.StorageUtils;
import contract.PhotoListView;
import pickevent.PhotoListEvent;
import pickevent.PhotoSelectedEvent;
import pickevent.TakePhotoFinishEvent;
import yd.SelectedPhotos;

/**
 * The picker's grid: a tap selects a photo, the first tile takes one with the camera app.
 */
public class PhotoListPresenter {

    /**
     * Passed to takePhoto and checked in onActivityResult; results with other request codes are
     * ignored.
     */
    public static final int REQUEST_TAKE_PHOTO = 1001;

    private final PhotoListView view;

    public PhotoListPresenter(PhotoListView view) {
        this.view = view;
    }

    public void onPhotoClick(PhotoListAdapter adapter, int position) {
        if (position == 0) {
            PhotoLoader.getInstance().takePhoto(view.getFragment(), REQUEST_TAKE_PHOTO);
            return;
        }
        // A null item is skipped, so nothing is selected and no event is posted.
        Photo photo = adapter.getItem(position);
        if (photo != null) {
            SelectedPhotos.getInstance().add(photo);
            view.refreshList();
            new PhotoSelectedEvent().post();
        }
    }

    public void onActivityResult(int requestCode, int resultCode) {
        if (requestCode != REQUEST_TAKE_PHOTO) {
            return;
        }
        String path = PhotoLoader.getInstance().getTakePhotoPath();
        // The shot counts only with RESULT_OK and a non-empty file. Otherwise, e.g. after
        // RESULT_CANCELED or with a zero-length file, the stored path is cleared and no event is
        // posted.
        if (resultCode == Activity.RESULT_OK && path != null && new File(path).length() > 0) {
            StorageUtils.scanMediaFile(new File(path));
            new TakePhotoFinishEvent().post();
        } else {
            PhotoLoader.getInstance().setTakePhotoPath(null);
        }
    }

    public void onPhotoListEvent(PhotoListEvent event) {
        view.setPhotos(event.getPhotos());
    }

    public void onPhotoListLoadFinish(PhotoListAdapter adapter) {
        adapter.notifyDataSetChanged();
    }

    public void onAddPhoto() {
        view.refreshList();
    }

    public void onRemovePhoto() {
        view.refreshList();
    }

    public void onPhotoUnselected() {
        view.refreshList();
    }
}
