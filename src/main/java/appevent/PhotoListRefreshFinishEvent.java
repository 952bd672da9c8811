package appevent;

import org.greenrobot.eventbus.EventBus;

/**
 * The library was read again.
 */
public class PhotoListRefreshFinishEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
