package adjusttask;

import com.valrerex.musicvideomaker.photomodule.adjust.bean.Adjust;

import org.greenrobot.eventbus.EventBus;

/**
 * An adjust was picked in the adjust list.
 */
public class AdjustApplyTask {

    private final Adjust adjust;

    public AdjustApplyTask(Adjust adjust) {
        this.adjust = adjust;
    }

    public Adjust getAdjust() {
        return adjust;
    }

    public void execute() {
        EventBus.getDefault().post(this);
    }
}
