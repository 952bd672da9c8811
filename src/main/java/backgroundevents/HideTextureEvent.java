package backgroundevents;

import org.greenrobot.eventbus.EventBus;

/**
 * The texture panel closes.
 */
public class HideTextureEvent {
    public void post() {
        EventBus.getDefault().post(this);
    }
}
