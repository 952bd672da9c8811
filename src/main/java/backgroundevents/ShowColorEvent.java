/*
 * Carries the background whose color panel should open over the default EventBus when post is
 * called.
 */
package backgroundevents;

import com.valrerex.musicvideomaker.photomodule.background.bean.Background;

import org.greenrobot.eventbus.EventBus;

/**
 * The color panel of a background opens.
 */
public class ShowColorEvent {

    /**
     * The background the color panel opens for.
     */
    private final Background background;

    public ShowColorEvent(Background background) {
        this.background = background;
    }

    public Background getBackground() {
        return background;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
