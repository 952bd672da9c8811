package transitionevent;

import org.greenrobot.eventbus.EventBus;

/**
 * A transition between the photos of the music video was picked.
 */
public class SelectTransitionEvent {

    public static final int NONE = 0;
    public static final int FADE = 1;
    public static final int SLIDE = 2;

    private final int transition;

    public SelectTransitionEvent(int transition) {
        this.transition = transition;
    }

    public int getTransition() {
        return transition;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
