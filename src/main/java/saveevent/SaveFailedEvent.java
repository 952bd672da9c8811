package saveevent;

import org.greenrobot.eventbus.EventBus;

/**
 * Saving the work failed.
 */
public class SaveFailedEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
