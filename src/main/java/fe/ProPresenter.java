/*
 * Runs the purchase screen through ProView. init preselects the year plan and fills in the prices
 * BillingManager already has. Taps select a plan, close the screen or start the selected plan's
 * billing flow. billingCallback shows a loading dialog while a query runs, and a message when
 * billing is not ready or a query fails. refresh closes the screen for a pro user and otherwise
 * shows the prices again.
 */
package fe;

import android.app.Activity;
import android.widget.Toast;

import com.android.billingclient.api.SkuDetails;
import com.valrerex.musicvideomaker.common.view.LoadingDialog;
import com.sunfire.photoeditor.collagemaker.R;

import billing.BillingManager;
import billing.ProStatus;
import ee.ProView;

/**
 * Purchase screen logic: the plan prices, the selected plan and its billing flow.
 */
public class ProPresenter {

    private final ProView view;
    private LoadingDialog loadingDialog;

    public ProPresenter(ProView view) {
        this.view = view;
    }

    /**
     * The year plan is offered first.
     */
    public void init() {
        view.selectYear();
        showPrices();
    }

    /**
     * Prices are known once Play has answered the SKU query.
     */
    private void showPrices() {
        BillingManager billingManager = BillingManager.getInstance();
        SkuDetails month = billingManager.getMonthSkuDetails();
        // A SKU not yet fetched is null, and its price text is left as it was.
        if (month != null) {
            view.setMonthPriceText(month.getPrice());
        }
        SkuDetails year = billingManager.getYearSkuDetails();
        if (year != null) {
            view.setYearPriceText(year.getPrice());
        }
        SkuDetails oneTime = billingManager.getOneTimeSkuDetails();
        if (oneTime != null) {
            view.setOneTimePriceText(oneTime.getPrice());
        }
    }

    public void selectItem(int id) {
        if (id == R.id.close_view) {
            view.getActivity().finish();
        } else if (id == R.id.continue_view) {
            purchase();
        } else if (id == R.id.month_layout) {
            view.selectMonth();
        } else if (id == R.id.year_layout) {
            view.selectYear();
        } else if (id == R.id.one_time_layout) {
            view.selectOneTime();
        }
    }

    private void purchase() {
        Activity activity = view.getActivity();
        // The flags are checked in month, year, one-time order, so the first selected plan wins;
        // with none selected, nothing launches.
        if (view.isMonthSelected()) {
            BillingManager.getInstance().launchSubscriptionMonthFlow(activity, billingCallback);
        } else if (view.isYearSelected()) {
            BillingManager.getInstance().launchSubscriptionYearFlow(activity, billingCallback);
        } else if (view.isOneTimeSelected()) {
            BillingManager.getInstance().launchInappOneTimeFlow(activity, billingCallback);
        }
    }

    /**
     * Once the purchase flags are refreshed, a pro user leaves this screen.
     */
    public void refresh() {
        // ProStatus decides; a user who is not pro may now see prices that arrived since init.
        if (ProStatus.isPro()) {
            view.getActivity().finish();
        } else {
            showPrices();
        }
    }

    /**
     * Does nothing when no query has made a dialog or the dialog is already gone.
     */
    private void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shared by all three flows; it keeps loadingDialog in step with each query.
     */
    private final BillingManager.BillingCallback billingCallback = new BillingManager.BillingCallback() {
        @Override
        public void onBillingNotReady() {
            Toast.makeText(view.getActivity(), R.string.billing_not_ready, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onQueryStarted() {
            // A new dialog is made for each query, and the field holds only the latest one for
            // hideLoadingDialog.
            loadingDialog = new LoadingDialog(view.getActivity());
            loadingDialog.show();
        }

        @Override
        public void onQuerySucceeded() {
            hideLoadingDialog();
        }

        @Override
        public void onQueryFailed() {
            hideLoadingDialog();
            Toast.makeText(view.getActivity(), R.string.billing_query_failed, Toast.LENGTH_SHORT).show();
        }
    };
}
