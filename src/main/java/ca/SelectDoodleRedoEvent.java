package ca;

import org.greenrobot.eventbus.EventBus;

/**
 * Redo the last undone doodle stroke.
 */
public class SelectDoodleRedoEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
