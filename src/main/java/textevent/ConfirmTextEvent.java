package textevent;

import org.greenrobot.eventbus.EventBus;

/**
 * The text panel is confirmed: the text sticker is unselected.
 */
public class ConfirmTextEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
