package musicevent;

import org.greenrobot.eventbus.EventBus;

/**
 * A music was picked for the music video.
 */
public class SelectMusicEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
