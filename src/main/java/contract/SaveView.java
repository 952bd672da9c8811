package contract;

import android.app.Activity;

/**
 * View half of SavePresenter: the photo save screen.
 */
public interface SaveView {

    Activity getActivity();

    void showPhoto(String path);

    int getBigPhotoVisibility();

    void showBigPhoto();

    void hideBigPhoto();

    void showSaveResult(String path);
}
