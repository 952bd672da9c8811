/*
 * Carries the picked Adjust over the default EventBus to its subscribers when post is called.
 */
package adjusttask;

import com.valrerex.musicvideomaker.photomodule.adjust.bean.Adjust;

import org.greenrobot.eventbus.EventBus;

/**
 * An adjust was picked in the adjust list.
 */
public class SelectAdjustEvent {

    /**
     * The picked adjust, passed to subscribers unchanged.
     */
    private final Adjust adjust;

    public SelectAdjustEvent(Adjust adjust) {
        this.adjust = adjust;
    }

    public Adjust getAdjust() {
        return adjust;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
