package backgroundevents;

import org.greenrobot.eventbus.EventBus;

/**
 * The canvas background changed to a white background.
 */
public class SelectWhiteEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
