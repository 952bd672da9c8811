package photoevent;

import org.greenrobot.eventbus.EventBus;

/**
 * Photos were added to the music video (SelectedPhotos).
 */
public class AddPhotoFinishEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
