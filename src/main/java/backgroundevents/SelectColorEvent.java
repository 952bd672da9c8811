package backgroundevents;

import org.greenrobot.eventbus.EventBus;

/**
 * The canvas background changed to a color background.
 */
public class SelectColorEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
