package backgroundevents;

import org.greenrobot.eventbus.EventBus;

/**
 * The color panel closes.
 */
public class HideColorEvent {
    public void post() {
        EventBus.getDefault().post(this);
    }
}
