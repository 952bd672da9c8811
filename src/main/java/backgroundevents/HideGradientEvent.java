package backgroundevents;

import org.greenrobot.eventbus.EventBus;

/**
 * The gradient panel closes.
 */
public class HideGradientEvent {
    public void post() {
        EventBus.getDefault().post(this);
    }
}
