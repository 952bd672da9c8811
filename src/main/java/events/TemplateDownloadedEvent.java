package events;

import org.greenrobot.eventbus.EventBus;

/**
 * A store template was downloaded.
 */
public class TemplateDownloadedEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
