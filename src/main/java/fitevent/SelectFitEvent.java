package fitevent;

import org.greenrobot.eventbus.EventBus;

/**
 * The fit mode of the music video changed (ProConfig.isFit()).
 */
public class SelectFitEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
