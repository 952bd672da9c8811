package ia;

import org.greenrobot.eventbus.EventBus;

/**
 * The tools strip of the selected cell closes: the cell is unselected.
 */
public class HideSingleLayoutEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
