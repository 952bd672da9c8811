package za;

import org.greenrobot.eventbus.EventBus;

/**
 * The collage layout changed.
 */
public class ChangeLayoutEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
