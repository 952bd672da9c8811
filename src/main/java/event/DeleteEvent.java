package event;

import org.greenrobot.eventbus.EventBus;

/**
 * Posted when a saved result is deleted, so the result lists reload.
 */
public class DeleteEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
