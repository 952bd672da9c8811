/*
 * Carries the background whose gradient panel should open over the default EventBus when post is
 * called.
 */
package backgroundevents;

import com.valrerex.musicvideomaker.photomodule.background.bean.Background;

import org.greenrobot.eventbus.EventBus;

/**
 * The gradient panel of a background opens.
 */
public class ShowGradientEvent {

    /**
     * The background the gradient panel opens for.
     */
    private final Background background;

    public ShowGradientEvent(Background background) {
        this.background = background;
    }

    public Background getBackground() {
        return background;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
