package d9;

import org.greenrobot.eventbus.EventBus;

/**
 * An adjust finished working on the selected cell.
 */
public class AdjustFinishEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
