package n9;

import org.greenrobot.eventbus.EventBus;

/**
 * The cell border changed in ProConfig.
 */
public class BorderChangedEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
