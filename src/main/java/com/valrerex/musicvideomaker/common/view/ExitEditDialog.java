/*
 * Shows a full-screen confirmation dialog for leaving an edit, with room for a native ad. It
 * follows the same steps as the app-exit dialog but uses its own layout and draws its ad from the
 * editing ads. The ad view turns visible only after its populated callback. Cancel just dismisses
 * the dialog, and OK dismisses it and then fires the optional exit listener.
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

public class ExitEditDialog extends Dialog {

    /**
     * Shown only through `adCallback`. Before that callback, the layout's initial visibility
     * applies.
     */
    private NativeAd2View adView;

    private ExitListener exitListener;

    public ExitEditDialog(Context context) {
        super(context, R.style.CommonDialog);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.exit_edit_dialog);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        adView = findViewById(R.id.ad_view);
        // Registering the callback ahead of `load()` ensures that the first populate event reaches
        // it.
        adView.setCallback(adCallback);
        findViewById(R.id.cancel_view).setOnClickListener(clickListener);
        findViewById(R.id.ok_view).setOnClickListener(clickListener);

        // With ads turned off, the view gets no loader and is never loaded, so it stays as the
        // layout defines it.
        if (AdConfig.isAdEnabled()) {
            // Uses the editing ads loader rather than the main extra ads used by the app-exit
            // dialog.
            adView.setNativeAdLoader(ActivityAdManager.getInstance().getEditingAds());
            adView.load();
        }
    }

    private void onCancelClicked() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * The dialog closes first and the listener runs afterwards. When the listener is null, OK acts
     * like cancel.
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

    private NativeAd2View.PopulatedCallback adCallback = new NativeAd2View.PopulatedCallback() {
        @Override
        public void onPopulated() {
            adView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Chainable setter. Null clears the callback.
     */
    public ExitEditDialog setExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
        return this;
    }

    public interface ExitListener {
        void onExit();
    }
}
