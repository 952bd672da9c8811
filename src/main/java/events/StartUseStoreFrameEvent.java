package events;

import org.greenrobot.eventbus.EventBus;

/**
 * The user chose a downloaded store frame to use in the editor.
 */
public class StartUseStoreFrameEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
