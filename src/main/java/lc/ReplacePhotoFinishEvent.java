package lc;

import org.greenrobot.eventbus.EventBus;

/**
 * A photo was chosen for the selected cell (ProConfig's replace photo).
 */
public class ReplacePhotoFinishEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
