package frameevent;

import com.valrerex.musicvideomaker.photomodule.frame.bean.Frame;

import org.greenrobot.eventbus.EventBus;

/**
 * A frame was picked for the canvas.
 */
public class SelectFrameEvent {

    private final Frame frame;

    public SelectFrameEvent(Frame frame) {
        this.frame = frame;
    }

    /**
     * The frame picked; its path is null for no frame.
     */
    public Frame getFrame() {
        return frame;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
