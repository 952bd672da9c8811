package saveevent;

import org.greenrobot.eventbus.EventBus;

/**
 * The user asks the open editor to save its work.
 */
public class SaveEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
