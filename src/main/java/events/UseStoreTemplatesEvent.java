package events;

import org.greenrobot.eventbus.EventBus;

/**
 * The user chose a downloaded store template; it is ProConfig's current template.
 */
public class UseStoreTemplatesEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
