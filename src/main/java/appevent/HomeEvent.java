package appevent;

import org.greenrobot.eventbus.EventBus;

/**
 * The user goes home from a finished work: the making flow closes.
 */
public class HomeEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
