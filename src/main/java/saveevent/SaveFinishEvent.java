package saveevent;

import org.greenrobot.eventbus.EventBus;

/**
 * The work is saved to the file at path.
 */
public class SaveFinishEvent {

    private final String path;

    public SaveFinishEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
