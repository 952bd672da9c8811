/*
 * Shows a full-screen text entry dialog, raises the soft keyboard, measures the keyboard's height
 * from how far the resized layout shrinks, and closes once the keyboard goes away. The constructor
 * posts showKeyboardRunnable; firstLayoutListener then waits for layout passes to settle and runs
 * keyboardHeightRunnable. When the layout is shorter than the display, secondLayoutListener takes
 * over and settleRunnable closes the dialog once the layout fills the display again. Every exit
 * goes through finishWithResult, which clears pending callbacks, dismisses, and posts
 * FinishTextInputEvent. The flag it posts is hasInitialText for confirm and keyboard-hide, but
 * always true for back.
 */
package com.valrerex.musicvideomaker.photomodule.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import contract.TextInputView;

import com.sunfire.photoeditor.collagemaker.R;

import event.FinishTextInputEvent;
import event.KeyboardHeightEvent;

import app.util.DisplayUtils;

import presenter.TextInputPresenter;

public class TextInputDialog extends Dialog implements TextInputView {

    private Activity activity;
    private String initialText;

    private RelativeLayout textLayout;
    private EditText textView;

    /**
     * Fixed at construction: false for null or "", true for any other text, even "  ", because the
     * value is not trimmed.
     */
    private boolean hasInitialText;

    private TextInputPresenter presenter;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            presenter.onClick(v.getId());
        }
    };


    /**
     * A main-looper handler shared by all the delayed runnables, so a single
     * removeCallbacksAndMessages(null) in finishWithResult cancels every pending check.
     */
    private Handler handler;


    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
    }

    /**
     * init runs inside the constructor, so the 100 ms keyboard timer starts when the dialog is
     * built, not when show() is called.
     */
    public TextInputDialog(Activity activity, String initialText) {
        super(activity, R.style.CommonDialog);
        this.activity = activity;
        this.initialText = initialText;
        if (TextUtils.isEmpty(initialText)) {
            hasInitialText = false;
        } else {
            hasInitialText = true;
        }

        init();
    }

    private void init() {
        setupViews();
        startPresenter();
    }

    private void startPresenter() {
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(showKeyboardRunnable, 100);

        presenter = new TextInputPresenter(this);
    }

    private void setupViews() {
        setContentView(R.layout.text_input_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The layout shrinks above the keyboard; the checks below measure that.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        findViewById(R.id.back_view).setOnClickListener(clickListener);
        findViewById(R.id.confirm_view).setOnClickListener(clickListener);

        textLayout = findViewById(R.id.text_layout);

        textView = findViewById(R.id.text_view);
        textView.setText(initialText);
        // Places the cursor after the last character; a null initial text gives position 0.
        textView.setSelection(initialText == null ? 0 : initialText.length());
    }

    /**
     * The event is posted whether or not the dialog was still showing, and the dismiss is guarded
     * by isShowing.
     */
    private void finishWithResult(boolean confirmed) {
        // A keyboard check still queued must not run after the finish
        handler.removeCallbacksAndMessages(null);
        if (isShowing()) {
            dismiss();
        }

        new FinishTextInputEvent(confirmed).post();
    }

    private Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            // First layout check to wait for keyboard showing up.
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(firstLayoutListener);
            // The listener is registered before the keyboard is requested, so the layout pass the
            // keyboard causes is not missed.
            showKeyboard();
        }
    };

    private ViewTreeObserver.OnGlobalLayoutListener firstLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Debounce: each layout pass restarts the 100 ms wait, so the height check runs only
            // after layout has been quiet for 100 ms.
            handler.removeCallbacks(keyboardHeightRunnable);
            handler.postDelayed(keyboardHeightRunnable, 100);
        }
    };

    private Runnable keyboardHeightRunnable = new Runnable() {
        @Override
        public void run() {
            // Screen height minus the status bar is the area textLayout fills with no keyboard.
            // Example: 2000 − 60 = 1940; a layout of 1140 gives an 800 px keyboard. If the layout
            // is not shorter yet, nothing changes and the next layout pass tries again.
            int displayHeight = DisplayUtils.getScreenHeight() - DisplayUtils.getStatusBarHeight();
            int layoutHeight = textLayout.getHeight();
            // Use the difference between Layout and screen to make sure the keyboard is showing up.
            if (displayHeight > layoutHeight) {
                // The listeners are swapped so that later layout changes are checked for the
                // keyboard closing instead of opening, and the height is reported only once.
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(firstLayoutListener);
                getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(secondLayoutListener);
                notifyKeyboardHeight(displayHeight, layoutHeight);
            }
        }
    };

    private ViewTreeObserver.OnGlobalLayoutListener secondLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            handler.removeCallbacks(settleRunnable);
            handler.postDelayed(settleRunnable, 100);
        }
    };

    private Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            int displayHeight = DisplayUtils.getScreenHeight() - DisplayUtils.getStatusBarHeight();
            int layoutHeight = textLayout.getHeight();

            // Layout fills the display again, so the keyboard has been hidden.
            if (Math.abs(displayHeight - layoutHeight) < 3) {
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(secondLayoutListener);

                if (hasInitialText) {
                    finishWithResult(true);
                } else {
                    finishWithResult(false);
                }
            }
        }
    };

    private void notifyKeyboardHeight(int displayHeight, int layoutHeight) {
        // Always positive, because the only caller runs after checking displayHeight >
        // layoutHeight.
        new KeyboardHeightEvent(displayHeight - layoutHeight).post();
    }

    private void showKeyboard() {
        // The view is made focusable first because requestFocus does nothing on a view that cannot
        // take focus.
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        textView.requestFocus();

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(textView, 0);
    }

    @Override
    public void onBack() {
        // Both listeners are removed before the keyboard is hidden, so the layout passes that the
        // hide causes cannot start settleRunnable and finish a second time.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(firstLayoutListener);
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(secondLayoutListener);
        hideKeyboard();
        finishWithResult(true);
    }

    @Override
    public String getInputText() {
        Editable editable = textView.getText();
        // Leading and trailing whitespace is dropped, so "  hi " gives "hi" and only spaces gives
        // "".
        return editable.toString().trim();
    }

    @Override
    public void onConfirm() {
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(firstLayoutListener);
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(secondLayoutListener);
        hideKeyboard();
        // Uses the same result rule as settleRunnable: closing with no initial text reports false.
        if (hasInitialText) {
            finishWithResult(true);
        } else {
            finishWithResult(false);
        }
    }

    @Override
    public boolean hasInitialText() {
        return hasInitialText;
    }
}
