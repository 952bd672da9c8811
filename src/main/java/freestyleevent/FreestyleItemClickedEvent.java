package freestyleevent;

import org.greenrobot.eventbus.EventBus;

/**
 * A freestyle photo was tapped.
 */
public class FreestyleItemClickedEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
