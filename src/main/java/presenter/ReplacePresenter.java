/*
 * Runs the replace panel. start reads the library and, if the fragment still has a view, shows the
 * albums with the first album's photos. Tapping the title or arrow toggles the album list, picking
 * an album shows its photos and closes the list, tile 0 launches the camera, and any other tile
 * replaces at once. Replacing stores the path in ProConfig and posts ReplacePhotoFinishEvent.
 * albumListShown mirrors the list's visibility so that back can close it before anything else.
 */
package presenter;

import android.app.Activity;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.pickphotos.bean.Album;

import java.io.File;
import java.util.List;

import app.util.StorageUtils;
import config.ProConfig;
import contract.ReplaceView;
import lc.ReplacePhotoFinishEvent;

/**
 * The replace panel: the library's albums and photos, the first tile taking a new photo with the
 * camera app. The photo chosen goes to ProConfig for the selected cell.
 */
public class ReplacePresenter {

    /**
     * Passed to takePhoto and matched again in onActivityResult.
     */
    private static final int REQUEST_TAKE_PHOTO = 1002;

    private final ReplaceView view;
    /**
     * Albums from the last showLibrary; onAlbumClick indexes into this list, so it must match what
     * the view shows.
     */
    private List<Album> albums;
    private boolean albumListShown;

    public ReplacePresenter(ReplaceView view) {
        this.view = view;
    }

    public void start() {
        PhotoLoader.getInstance().load(view.getFragment().requireContext().getApplicationContext(), new Runnable() {
            @Override
            public void run() {
                // The read can finish after the fragment's view is gone; then nothing is shown.
                if (view.getFragment().getView() != null) {
                    showLibrary();
                }
            }
        });
    }

    private void showLibrary() {
        albums = PhotoLoader.getInstance().getAlbums();
        view.showAlbums(albums);
        // With an empty library the title is empty and the grid is built from a null album.
        showAlbum(albums.isEmpty() ? null : albums.get(0));
    }

    private void showAlbum(Album album) {
        view.setTitle(album == null ? "" : album.getName());
        view.showPhotos(PhotoLoader.withCameraTile(album));
    }

    public void onViewClick(int id) {
        if (id == R.id.name_view || id == R.id.arrow_view) {
            setAlbumListShown(!albumListShown);
        } else if (id == R.id.confirm_view) {
            setAlbumListShown(false);
            // Confirm closes the list and leaves through the activity's back handling without
            // replacing anything.
            view.getFragment().requireActivity().onBackPressed();
        }
    }

    private void setAlbumListShown(boolean shown) {
        albumListShown = shown;
        if (shown) {
            view.showAlbumList();
        } else {
            view.hideAlbumList();
        }
    }

    public void onAlbumClick(int index) {
        showAlbum(albums.get(index));
        setAlbumListShown(false);
    }

    public void onPhotoClick(int index) {
        // Index 0 is the camera tile added by withCameraTile; other indexes go to view.getPhoto as
        // grid positions, tile included.
        if (index == 0) {
            PhotoLoader.getInstance().takePhoto(view.getFragment(), REQUEST_TAKE_PHOTO);
        } else {
            replace(view.getPhoto(index).getPath());
        }
    }

    private void replace(String path) {
        ProConfig.getInstance().setReplacePath(path);
        new ReplacePhotoFinishEvent().post();
    }

    /**
     * A photo the camera app took goes in the cell.
     */
    public void onActivityResult(int requestCode, int resultCode) {
        String path = PhotoLoader.getInstance().getTakePhotoPath();
        // length() is 0 both for a missing file and for an empty one, so neither case is replaced.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK
                && path != null && new File(path).length() > 0) {
            StorageUtils.scanMediaFile(new File(path));
            replace(path);
        }
    }

    /**
     * Back closes the album list first.
     */
    public boolean onBackPressed() {
        if (albumListShown) {
            setAlbumListShown(false);
            return true;
        }
        return false;
    }

    public void onPhotoListRefreshFinish() {
        // The library is shown again from the loader's new albums, so the first album is selected
        // once more.
        showLibrary();
    }
}
