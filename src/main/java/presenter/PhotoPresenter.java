/*
 * Shows one library photo taken from the intent's serializable PHOTO extra and loads an ad when
 * ads are enabled. The photo is kept in a field so the info button can open InfoDialog for it.
 * With no photo in the intent, nothing is shown and the info tap is ignored, while back still
 * finishes the activity.
 */
package presenter;

import android.content.Intent;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.ad.AdConfig;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.valrerex.musicvideomaker.pickphotos.view.InfoDialog;

import contract.PhotoActivityView;

/**
 * Preview of one library photo, with its details on request.
 */
public class PhotoPresenter {

    private final PhotoActivityView view;

    private Photo photo;

    public PhotoPresenter(PhotoActivityView view) {
        this.view = view;
    }

    public void handleIntent(Intent intent) {
        photo = (Photo) intent.getSerializableExtra("PHOTO");
        if (photo != null) {
            view.showPhoto(photo.getPath());
        }
        if (AdConfig.isAdEnabled()) {
            view.loadAd();
        }
    }

    public void onViewClick(int id) {
        if (id == R.id.back_view) {
            view.getActivity().finish();
        } else if (id == R.id.info_view && photo != null) {
            new InfoDialog(view.getActivity(), photo).show();
        }
    }
}
