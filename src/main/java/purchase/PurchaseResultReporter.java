package purchase;

import org.greenrobot.eventbus.EventBus;

import billing.BillingRefreshFinishEvent;

/**
 * Tells the screens that the stored purchase flags were refreshed.
 */
public class PurchaseResultReporter {

    public void report() {
        EventBus.getDefault().post(new BillingRefreshFinishEvent());
    }
}
