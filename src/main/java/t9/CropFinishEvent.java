package t9;

import org.greenrobot.eventbus.EventBus;

/**
 * The selected cell's photo was cropped.
 */
public class CropFinishEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
