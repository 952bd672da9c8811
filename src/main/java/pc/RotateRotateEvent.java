package pc;

import org.greenrobot.eventbus.EventBus;

import busutil.ItemAction;

/**
 * Turn the selected cell's photo by the given degrees (clockwise).
 */
public class RotateRotateEvent implements ItemAction {

    private final int degrees;

    public RotateRotateEvent(int degrees) {
        this.degrees = degrees;
    }

    public int getDegrees() {
        return degrees;
    }

    @Override
    public void perform() {
        EventBus.getDefault().post(this);
    }
}
