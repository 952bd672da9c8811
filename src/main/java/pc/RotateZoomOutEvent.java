package pc;

import org.greenrobot.eventbus.EventBus;

import busutil.ItemAction;

/**
 * Zoom out of the selected cell's photo.
 */
public class RotateZoomOutEvent implements ItemAction {

    @Override
    public void perform() {
        EventBus.getDefault().post(this);
    }
}
