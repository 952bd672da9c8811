package events;

import org.greenrobot.eventbus.EventBus;

/**
 * A store sticker set was downloaded and unzipped.
 */
public class DownloadStoreStickerSuccessEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
