package a9;

import android.app.Activity;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.pickphotos.bean.Album;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.io.File;

import app.util.StorageUtils;
import photoevent.AddPhotoFinishEvent;
import presenter.PhotoLoader;
import y8.AddView;
import yd.SelectedPhotos;

/**
 * Adds photos of the library to the music video: a tap adds the photo (again), the first tile
 * takes one with the camera app, the name or arrow opens the album list, confirm closes the panel.
 */
public class AddPresenter {

    public static final int REQUEST_TAKE_PHOTO = 1002;

    private final AddView view;
    private Album album;
    private boolean albumsShown;
    private boolean ready;

    public AddPresenter(AddView view) {
        this.view = view;
    }

    /** Shows the library as last read, and reads it again. */
    public void init() {
        onRefresh();
        readLibrary();
    }

    private void readLibrary() {
        PhotoLoader.getInstance().load(view.getFragment().requireContext(), new Runnable() {
            @Override
            public void run() {
                SelectedPhotos.getInstance().relink(PhotoLoader.getInstance().getAllPhotos());
                if (view.getFragment().getView() != null) {
                    onRefresh();
                }
            }
        });
    }

    /** Shows the albums again and the photos of the album on show. */
    public void onRefresh() {
        album = PhotoLoader.getInstance().findAlbum(album == null ? null : album.getName());
        view.setAlbums(PhotoLoader.getInstance().getAlbums());
        view.setPhotos(PhotoLoader.withCameraTile(album));
        view.setNameText(album == null ? "" : album.getName());
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void onClick(int viewId) {
        if (viewId == R.id.name_view || viewId == R.id.arrow_view) {
            albumsShown = !albumsShown;
            if (albumsShown) {
                view.showAlbums();
            } else {
                view.hideAlbums();
            }
        } else if (viewId == R.id.confirm_view) {
            view.getFragment().getParentFragmentManager().popBackStack();
        }
    }

    public void onAlbumClick(int position) {
        album = PhotoLoader.getInstance().getAlbums().get(position);
        onRefresh();
        albumsShown = false;
        view.hideAlbums();
    }

    public void onPhotoClick(int position) {
        if (position == 0) {
            PhotoLoader.getInstance().takePhoto(view.getFragment(), REQUEST_TAKE_PHOTO);
            return;
        }
        Photo photo = view.getPhoto(position);
        if (photo != null) {
            SelectedPhotos.getInstance().add(photo);
            view.refreshPhotos();
            new AddPhotoFinishEvent().post();
        }
    }

    /** A photo taken joins the library and the music video. */
    public void onActivityResult(int requestCode, int resultCode) {
        if (requestCode != REQUEST_TAKE_PHOTO) {
            return;
        }
        final String path = PhotoLoader.getInstance().getTakePhotoPath();
        PhotoLoader.getInstance().setTakePhotoPath(null);
        if (resultCode != Activity.RESULT_OK || path == null || new File(path).length() == 0) {
            return;
        }
        StorageUtils.scanMediaFile(new File(path));
        Photo photo = new Photo(path);
        SelectedPhotos.getInstance().add(photo);
        new AddPhotoFinishEvent().post();
        readLibrary();
    }
}
