package dataevent;

import org.greenrobot.eventbus.EventBus;

/**
 * The editor's data finished loading.
 */
public class DataFinishEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
