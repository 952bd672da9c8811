/*
 * Carries the background whose blur panel should open over the default EventBus when post is
 * called.
 */
package backgroundevents;

import com.valrerex.musicvideomaker.photomodule.background.bean.Background;

import org.greenrobot.eventbus.EventBus;

/**
 * The blur panel of a background opens.
 */
public class ShowBlurEvent {

    /**
     * The background the blur panel opens for.
     */
    private final Background background;

    public ShowBlurEvent(Background background) {
        this.background = background;
    }

    public Background getBackground() {
        return background;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
