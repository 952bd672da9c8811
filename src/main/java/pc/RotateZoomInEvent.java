package pc;

import org.greenrobot.eventbus.EventBus;

import busutil.ItemAction;

/**
 * Zoom into the selected cell's photo.
 */
public class RotateZoomInEvent implements ItemAction {

    @Override
    public void perform() {
        EventBus.getDefault().post(this);
    }
}
