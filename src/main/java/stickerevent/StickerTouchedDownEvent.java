package stickerevent;

import org.greenrobot.eventbus.EventBus;

/**
 * A sticker on the canvas was touched and is now the selected one.
 */
public class StickerTouchedDownEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
