package dataevent;

import org.greenrobot.eventbus.EventBus;

/**
 * The editor's data starts loading.
 */
public class DataStartEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
