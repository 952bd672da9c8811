/*
 * Carries a chosen color, together with the background it belongs to, over the default EventBus.
 */
package backgroundevents;

import com.valrerex.musicvideomaker.photomodule.background.bean.Color;
import com.valrerex.musicvideomaker.photomodule.background.bean.Background;

import org.greenrobot.eventbus.EventBus;

/**
 * The canvas background changed to a color of a background.
 */
public class SelectColorEvent {

    /**
     * The chosen color and the background that offered it; both are handed on as they are.
     */
    private final Color color;
    private final Background background;

    public SelectColorEvent(Color color, Background background) {
        this.color = color;
        this.background = background;
    }

    public Color getColor() {
        return color;
    }

    public Background getBackground() {
        return background;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
