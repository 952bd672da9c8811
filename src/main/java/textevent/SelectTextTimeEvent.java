package textevent;

import org.greenrobot.eventbus.EventBus;

/**
 * The selected text's time in the music video changed.
 */
public class SelectTextTimeEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
