package stickerevent;

import org.greenrobot.eventbus.EventBus;

/**
 * The selected sticker is unselected.
 */
public class UnSelectStickerEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
