package pickevent;

import org.greenrobot.eventbus.EventBus;

/**
 * A photo was tapped in the grid and added to the selection.
 */
public class PhotoSelectedEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
