package photoevent;

import org.greenrobot.eventbus.EventBus;

/**
 * A photo was removed from the music video (SelectedPhotos).
 */
public class RemovePhotoFinishEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
