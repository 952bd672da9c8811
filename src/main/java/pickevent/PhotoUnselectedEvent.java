package pickevent;

import org.greenrobot.eventbus.EventBus;

/**
 * A photo was removed from the selection in the strip.
 */
public class PhotoUnselectedEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
