package photoevent;

import org.greenrobot.eventbus.EventBus;

/**
 * Another part of the editor asks the music video preview to pause.
 */
public class PausePreviewEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
