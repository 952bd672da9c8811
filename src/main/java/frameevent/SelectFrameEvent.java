package frameevent;

import org.greenrobot.eventbus.EventBus;

/**
 * A frame was picked for the canvas.
 */
public class SelectFrameEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
