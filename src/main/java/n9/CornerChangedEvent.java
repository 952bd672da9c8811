package n9;

import org.greenrobot.eventbus.EventBus;

/**
 * The cell corner changed in ProConfig.
 */
public class CornerChangedEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
