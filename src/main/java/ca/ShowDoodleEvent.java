package ca;

import org.greenrobot.eventbus.EventBus;

/**
 * The doodle panel opens: the canvas takes strokes.
 */
public class ShowDoodleEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
