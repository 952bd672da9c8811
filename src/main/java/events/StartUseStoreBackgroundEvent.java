package events;

import org.greenrobot.eventbus.EventBus;

/**
 * The user chose a downloaded store background set to use in the editor.
 */
public class StartUseStoreBackgroundEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
