package sc;

import org.greenrobot.eventbus.EventBus;

import busutil.ItemAction;

/**
 * Crop the selected cell's photo.
 */
public class CropEvent implements ItemAction {

    @Override
    public void perform() {
        EventBus.getDefault().post(this);
    }
}
