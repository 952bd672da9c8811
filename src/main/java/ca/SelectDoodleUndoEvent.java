package ca;

import org.greenrobot.eventbus.EventBus;

/**
 * Undo the last doodle stroke.
 */
public class SelectDoodleUndoEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
