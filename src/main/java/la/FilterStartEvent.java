package la;

import org.greenrobot.eventbus.EventBus;

/**
 * A filter starts working.
 */
public class FilterStartEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
