package ca;

import org.greenrobot.eventbus.EventBus;

/**
 * The doodle pen (brush or eraser) changed in ProConfig.
 */
public class SelectDoodlePenEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
