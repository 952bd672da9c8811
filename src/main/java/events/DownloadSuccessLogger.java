package events;

import org.greenrobot.eventbus.EventBus;

/**
 * A store sticker set was downloaded and unzipped.
 */
public class DownloadSuccessLogger {

    public void log() {
        EventBus.getDefault().post(this);
    }
}
