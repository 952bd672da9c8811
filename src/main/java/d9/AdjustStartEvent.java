package d9;

import org.greenrobot.eventbus.EventBus;

/**
 * An adjust starts working on the selected cell.
 */
public class AdjustStartEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
