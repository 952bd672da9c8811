package backgroundevents;

import org.greenrobot.eventbus.EventBus;

/**
 * The canvas background changed to a texture background.
 */
public class SelectTextureEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
