package stickerevent;

import org.greenrobot.eventbus.EventBus;

/**
 * A sticker was picked for the canvas.
 */
public class SelectStickerEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
