package sd;

import org.greenrobot.eventbus.EventBus;

/**
 * A template cell was unselected.
 */
public class TemplateItemUnselectedEvent {
    public void post() {
        EventBus.getDefault().post(this);
    }
}
