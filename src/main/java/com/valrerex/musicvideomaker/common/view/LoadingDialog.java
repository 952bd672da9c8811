/*
 * Full-screen dialog that shows a fixed loading layout. It has no controls of its own, so callers
 * decide when to show and dismiss it.
 */
package com.valrerex.musicvideomaker.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.sunfire.photoeditor.collagemaker.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.CommonDialog);
        setupView();
    }

    private void setupView() {
        setContentView(R.layout.loading_dialog);
        Window window = getWindow();
        // The window fills the screen, so the layout covers everything beneath it while the dialog
        // is showing.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
