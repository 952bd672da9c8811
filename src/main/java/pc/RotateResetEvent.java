package pc;

import org.greenrobot.eventbus.EventBus;

import busutil.ItemAction;

/**
 * Put the selected cell's photo back as it was placed.
 */
public class RotateResetEvent implements ItemAction {

    @Override
    public void perform() {
        EventBus.getDefault().post(this);
    }
}
