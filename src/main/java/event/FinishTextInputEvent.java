package event;

import org.greenrobot.eventbus.EventBus;

/**
 * The text input dialog closed; true when it was opened on an existing text or left with back.
 */
public class FinishTextInputEvent {

    private final boolean keepText;

    public FinishTextInputEvent(boolean keepText) {
        this.keepText = keepText;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
