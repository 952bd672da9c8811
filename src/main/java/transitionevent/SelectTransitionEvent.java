package transitionevent;

import org.greenrobot.eventbus.EventBus;

/**
 * A transition between the photos of the music video was picked.
 */
public class SelectTransitionEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
