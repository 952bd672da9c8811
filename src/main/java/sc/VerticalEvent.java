package sc;

import org.greenrobot.eventbus.EventBus;

import busutil.ItemAction;

/**
 * Flip the selected cell's photo upside down.
 */
public class VerticalEvent implements ItemAction {

    @Override
    public void perform() {
        EventBus.getDefault().post(this);
    }
}
