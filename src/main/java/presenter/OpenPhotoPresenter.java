/*
 * start passes the intent's PATH extra to the view; it is null if the extra is absent. It then
 * loads an ad if AdConfig allows. Back finishes the view.
 */
package presenter;

import android.content.Intent;

import com.valrerex.musicvideomaker.ad.AdConfig;
import com.sunfire.photoeditor.collagemaker.R;

import views.OpenPhotoView;

/**
 * Shows the saved image named by the "PATH" extra.
 */
public class OpenPhotoPresenter {
    private final OpenPhotoView view;

    public OpenPhotoPresenter(OpenPhotoView view) {
        this.view = view;
    }

    public void start(Intent intent) {
        view.showPhoto(intent.getStringExtra("PATH"));

        if (AdConfig.isAdEnabled()) {
            view.loadAd();
        }
    }

    public void onClick(int viewId) {
        if (viewId == R.id.back_view) {
            view.finish();
        }
    }
}
