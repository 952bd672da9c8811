package textevent;

import org.greenrobot.eventbus.EventBus;

/**
 * A text panel setting for the current text sticker.
 */
public class InputTextEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
