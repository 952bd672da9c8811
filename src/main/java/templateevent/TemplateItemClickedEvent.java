package templateevent;

import org.greenrobot.eventbus.EventBus;

/**
 * A template slot was tapped.
 */
public class TemplateItemClickedEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
