/*
 * Carries one save progress value to default EventBus subscribers; each update builds and posts
 * its own immutable instance.
 */
package saveevent;

import org.greenrobot.eventbus.EventBus;

/**
 * How far saving has come, 0 to 100.
 */
public class SaveProgressEvent {

    private final int progress;

    public SaveProgressEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
