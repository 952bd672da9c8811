package ca;

import org.greenrobot.eventbus.EventBus;

/**
 * The doodle panel closes: the canvas stops taking strokes.
 */
public class HideDoodleEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
