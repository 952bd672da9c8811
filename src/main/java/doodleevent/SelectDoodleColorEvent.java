package doodleevent;

import org.greenrobot.eventbus.EventBus;

/**
 * The doodle colour changed in ProConfig.
 */
public class SelectDoodleColorEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
