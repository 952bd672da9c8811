package pickevent;

import org.greenrobot.eventbus.EventBus;

/**
 * The camera saved a new photo at the pending path.
 */
public class TakePhotoFinishEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
