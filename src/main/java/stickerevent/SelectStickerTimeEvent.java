package stickerevent;

import org.greenrobot.eventbus.EventBus;

/**
 * The time of the selected sticker changed.
 */
public class SelectStickerTimeEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
