/*
 * Builds a full-screen confirmation dialog with a message, a cancel button and an OK button. The
 * views are looked up once in the constructor, so the chained setters can be called right after
 * `new` and before `show()`. Both buttons share one click listener that dispatches on view id.
 * Cancel only dismisses the dialog, while OK dismisses it and then notifies the optional confirm
 * listener.
 */
package com.valrerex.musicvideomaker.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.sunfire.photoeditor.collagemaker.R;

public class CommonDialog extends Dialog {

    private TextView messageView;
    private TextView cancelView;
    private TextView okView;

    private ConfirmListener confirmListener;

    public CommonDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.common_dialog);
        Window window = getWindow();
        // Stretches the window to fill the screen in both directions, so the layout's own
        // background and centring decide how the dialog looks.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        messageView = findViewById(R.id.message_view);
        cancelView = findViewById(R.id.cancel_view);
        cancelView.setOnClickListener(clickListener);
        okView = findViewById(R.id.ok_view);
        okView.setOnClickListener(clickListener);
    }

    private void onCancelClicked() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * The dialog is dismissed first and the listener runs afterwards. If no listener is set, OK
     * behaves the same as cancel.
     */
    private void onOkClicked() {
        if (isShowing()) {
            dismiss();
        }
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    /**
     * One listener serves both buttons and picks the action by view id. Ids other than the two
     * buttons are ignored.
     */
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
     * Each setter returns this so calls can be chained. Each one writes straight into a view that
     * was found during construction.
     */
    public CommonDialog setCancelText(@StringRes int textId) {
        cancelView.setText(textId);
        return this;
    }

    public CommonDialog setMessage(@StringRes int textId) {
        messageView.setText(textId);
        return this;
    }

    public CommonDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    /**
     * Passing null is allowed and simply removes the OK callback.
     */
    public CommonDialog setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public CommonDialog setOkText(@StringRes int textId) {
        okView.setText(textId);
        return this;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
