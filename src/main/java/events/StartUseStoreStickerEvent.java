package events;

import org.greenrobot.eventbus.EventBus;

/**
 * The user chose a downloaded store sticker set to use in the editor.
 */
public class StartUseStoreStickerEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
