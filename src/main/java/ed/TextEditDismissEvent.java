package ed;

import org.greenrobot.eventbus.EventBus;

/**
 * No sticker is selected on the canvas any more: text editing ends.
 */
public class TextEditDismissEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
