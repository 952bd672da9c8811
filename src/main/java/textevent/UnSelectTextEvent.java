package textevent;

import org.greenrobot.eventbus.EventBus;

/**
 * No text stays selected.
 */
public class UnSelectTextEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
