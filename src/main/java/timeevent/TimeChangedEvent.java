package timeevent;

import org.greenrobot.eventbus.EventBus;

/**
 * The time each photo of the music video shows changed.
 */
public class TimeChangedEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
