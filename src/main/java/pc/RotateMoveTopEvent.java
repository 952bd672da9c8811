package pc;

import org.greenrobot.eventbus.EventBus;

import busutil.ItemAction;

/**
 * Move the selected cell's photo up.
 */
public class RotateMoveTopEvent implements ItemAction {

    @Override
    public void perform() {
        EventBus.getDefault().post(this);
    }
}
