package za;

import org.greenrobot.eventbus.EventBus;

/**
 * A collage cell was unselected.
 */
public class LayoutItemUnselectedEvent {
    public void post() {
        EventBus.getDefault().post(this);
    }
}
