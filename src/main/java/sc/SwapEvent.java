package sc;

import org.greenrobot.eventbus.EventBus;

import busutil.ItemAction;

/**
 * Swap the selected cell's photo with the next cell tapped.
 */
public class SwapEvent implements ItemAction {

    @Override
    public void perform() {
        EventBus.getDefault().post(this);
    }
}
