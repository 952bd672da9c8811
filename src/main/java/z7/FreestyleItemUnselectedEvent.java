package z7;

import org.greenrobot.eventbus.EventBus;

/**
 * A freestyle photo was unselected.
 */
public class FreestyleItemUnselectedEvent {
    public void post() {
        EventBus.getDefault().post(this);
    }
}
