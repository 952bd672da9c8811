package backgroundevents;

import org.greenrobot.eventbus.EventBus;

/**
 * The canvas background changed to a blur background.
 */
public class SelectBlurEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
