package backgroundevents;

import org.greenrobot.eventbus.EventBus;

/**
 * The blur panel closes.
 */
public class HideBlurEvent {
    public void post() {
        EventBus.getDefault().post(this);
    }
}
