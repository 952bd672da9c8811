package backgroundevents;

import com.valrerex.musicvideomaker.photomodule.background.bean.Background;

import org.greenrobot.eventbus.EventBus;

/**
 * The canvas background changed to the gradient chosen in a background.
 */
public class SelectGradientEvent {

    private final Background background;

    public SelectGradientEvent(Background background) {
        this.background = background;
    }

    public Background getBackground() {
        return background;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
