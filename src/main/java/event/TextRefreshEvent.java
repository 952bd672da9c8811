package event;

import org.greenrobot.eventbus.EventBus;

/**
 * The selected text changed: the text panels show its settings again.
 */
public class TextRefreshEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
