package sc;

import org.greenrobot.eventbus.EventBus;

import busutil.ItemAction;

/**
 * Flip the selected cell's photo left to right.
 */
public class HorizontalEvent implements ItemAction {

    @Override
    public void perform() {
        EventBus.getDefault().post(this);
    }
}
