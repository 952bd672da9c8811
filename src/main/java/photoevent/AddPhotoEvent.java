package photoevent;

import org.greenrobot.eventbus.EventBus;

/**
 * A photo was added to the selection (also from an editor).
 */
public class AddPhotoEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
