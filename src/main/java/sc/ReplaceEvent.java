package sc;

import org.greenrobot.eventbus.EventBus;

import busutil.ItemAction;

/**
 * Open the replace panel for the selected cell.
 */
public class ReplaceEvent implements ItemAction {

    @Override
    public void perform() {
        EventBus.getDefault().post(this);
    }
}
