package player;

import org.greenrobot.eventbus.EventBus;

/**
 * The music player started, paused, ended or moved on while playing.
 */
public class PlayEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
