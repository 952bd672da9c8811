package backgroundevents;

import org.greenrobot.eventbus.EventBus;

/**
 * The canvas background changed to a gradient background.
 */
public class SelectGradientEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
