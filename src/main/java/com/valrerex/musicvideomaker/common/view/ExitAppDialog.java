/*
 * Shows a full-screen exit confirmation dialog that can also carry a native ad. The ad view is set
 * up in the constructor and, when ads are enabled, is loaded from the main extra ads. The ad is
 * made visible only when its populated callback fires. Cancel dismisses the dialog, and OK
 * dismisses it and then calls the exit listener if one is set.
 */
package com.valrerex.musicvideomaker.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valrerex.musicvideomaker.ad.AdConfig;
import com.valrerex.musicvideomaker.ad.ActivityAdManager;
import com.valrerex.musicvideomaker.ad.view.NativeAd2View;
import com.sunfire.photoeditor.collagemaker.R;

public class ExitAppDialog extends Dialog {

    /**
     * Its visibility changes only through `adCallback`. Until that callback runs, it keeps
     * whatever visibility the layout gives it.
     */
    private NativeAd2View adView;

    private ExitListener exitListener;

    public ExitAppDialog(Context context) {
        super(context, R.style.CommonDialog);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.exit_app_dialog);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        adView = findViewById(R.id.ad_view);
        // The callback is attached before any `load()` call, so a populate event cannot be missed.
        adView.setCallback(adCallback);
        findViewById(R.id.cancel_view).setOnClickListener(clickListener);
        findViewById(R.id.ok_view).setOnClickListener(clickListener);

        // When ads are disabled, no loader is set and nothing is loaded, so `adCallback` never
        // fires.
        if (AdConfig.isAdEnabled()) {
            adView.setNativeAdLoader(ActivityAdManager.getInstance().getMainExtraAds());
            adView.load();
        }
    }

    private void onCancelClicked() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * The dialog is dismissed before the exit callback runs. With no listener set, OK only closes
     * the dialog.
     */
    private void onOkClicked() {
        if (isShowing()) {
            dismiss();
        }
        if (exitListener != null) {
            exitListener.onExit();
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.cancel_view) {
                onCancelClicked();
            } else if (viewId == R.id.ok_view) {
                onOkClicked();
            }
        }
    };

    /**
     * Fires once the ad view has content, which is when the ad view becomes visible.
     */
    private NativeAd2View.PopulatedCallback adCallback = new NativeAd2View.PopulatedCallback() {
        @Override
        public void onPopulated() {
            adView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Returns this so the setter can be chained after construction. Passing null removes the exit
     * callback.
     */
    public ExitAppDialog setExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
        return this;
    }

    public interface ExitListener {
        void onExit();
    }
}
