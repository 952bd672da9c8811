package event;

import org.greenrobot.eventbus.EventBus;

/**
 * The keyboard opened by the text input dialog is this high (px).
 */
public class KeyboardHeightEvent {

    private final int height;

    public KeyboardHeightEvent(int height) {
        this.height = height;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
