package contract;

import android.app.Activity;

/**
 * The music video save screen: save progress, then the saved video with play/pause.
 */
public interface VideoSaveView {

    void setPlayViewVisibility(int visibility);

    void setPlayProgress(int progress);

    Activity getActivity();
}
