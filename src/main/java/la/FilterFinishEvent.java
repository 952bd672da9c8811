package la;

import org.greenrobot.eventbus.EventBus;

/**
 * A filter finished working.
 */
public class FilterFinishEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
