package presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.pickphotos.bean.Album;

import java.io.File;
import java.util.List;

import app.util.CrashReporter;
import app.util.StorageUtils;
import config.ProConfig;
import contract.ReplaceView;
import lc.ReplacePhotoFinishEvent;

/**
 * The replace panel: the library's albums and photos, the first tile taking a new photo with the
 * camera app. The photo chosen goes to ProConfig for the selected cell.
 */
public class ReplacePresenter {

    private static final int REQUEST_TAKE_PHOTO = 1002;

    private final ReplaceView view;
    private List<Album> albums;
    private boolean albumListShown;
    private String takePhotoPath;

    public ReplacePresenter(ReplaceView view) {
        this.view = view;
    }

    public void start() {
        PhotoLoader.getInstance().load(view.getFragment().requireContext().getApplicationContext(), new Runnable() {
            @Override
            public void run() {
                if (view.getFragment().getView() != null) {
                    showLibrary();
                }
            }
        });
    }

    private void showLibrary() {
        albums = PhotoLoader.getInstance().getAlbums();
        view.showAlbums(albums);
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
        if (index == 0) {
            takePhoto();
        } else {
            replace(view.getPhoto(index).getPath());
        }
    }

    private void replace(String path) {
        ProConfig.getInstance().setReplacePath(path);
        new ReplacePhotoFinishEvent().post();
    }

    /**
     * The camera app writes the photo to a new file of the take-photo folder.
     */
    private void takePhoto() {
        Fragment fragment = view.getFragment();
        Context context = fragment.requireContext();
        takePhotoPath = StorageUtils.generateImagePath();
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(takePhotoPath));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            fragment.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (Throwable throwable) {
            CrashReporter.logException(throwable);
        }
    }

    public void onActivityResult(int requestCode, int resultCode) {
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK
                && takePhotoPath != null && new File(takePhotoPath).length() > 0) {
            StorageUtils.scanMediaFile(new File(takePhotoPath));
            replace(takePhotoPath);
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
        showLibrary();
    }
}
