package musicevent;

import org.greenrobot.eventbus.EventBus;

/**
 * The music's start position changed.
 */
public class SelectMusicStartPositionEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
