package backgroundevents;

import com.valrerex.musicvideomaker.photomodule.background.bean.Background;

import org.greenrobot.eventbus.EventBus;

/**
 * The canvas background changed to the texture chosen in a background.
 */
public class SelectTextureEvent {

    private final Background background;

    public SelectTextureEvent(Background background) {
        this.background = background;
    }

    public Background getBackground() {
        return background;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
