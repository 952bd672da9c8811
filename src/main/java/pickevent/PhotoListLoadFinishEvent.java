package pickevent;

import org.greenrobot.eventbus.EventBus;

/**
 * The library is read and its albums and photos are posted.
 */
public class PhotoListLoadFinishEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
