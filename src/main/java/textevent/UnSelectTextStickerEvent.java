package textevent;

import org.greenrobot.eventbus.EventBus;

/**
 * The text sticker is unselected.
 */
public class UnSelectTextStickerEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
