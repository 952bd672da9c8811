/*
 * Carries the background whose texture panel should open over the default EventBus when post is
 * called.
 */
package backgroundevents;

import com.valrerex.musicvideomaker.photomodule.background.bean.Background;

import org.greenrobot.eventbus.EventBus;

/**
 * The texture panel of a background opens.
 */
public class ShowTextureEvent {

    /**
     * The background the texture panel opens for.
     */
    private final Background background;

    public ShowTextureEvent(Background background) {
        this.background = background;
    }

    public Background getBackground() {
        return background;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
