package ca;

import org.greenrobot.eventbus.EventBus;

/**
 * The doodle size changed in ProConfig.
 */
public class SelectDoodleSizeEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
