package gc;

import org.greenrobot.eventbus.EventBus;

/**
 * The canvas ratio changed in ProConfig.
 */
public class ChangeRatioEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
