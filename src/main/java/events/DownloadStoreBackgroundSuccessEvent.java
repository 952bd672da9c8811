package events;

import org.greenrobot.eventbus.EventBus;

/**
 * A store background set was downloaded and unzipped.
 */
public class DownloadStoreBackgroundSuccessEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
