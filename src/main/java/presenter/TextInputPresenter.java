package presenter;

import android.text.TextUtils;

import com.sunfire.photoeditor.collagemaker.R;

import contract.TextInputView;
import textevent.InputTextEvent;

/**
 * The text input dialog's buttons. Confirming hands on the entered text; an empty entry hands on
 * nothing.
 */
public class TextInputPresenter {

    private final TextInputView view;

    public TextInputPresenter(TextInputView view) {
        this.view = view;
    }

    public void onClick(int id) {
        if (id == R.id.back_view) {
            view.onBack();
        } else if (id == R.id.confirm_view) {
            String text = view.getInputText();
            if (!TextUtils.isEmpty(text)) {
                new InputTextEvent(text).post();
            }
            view.onConfirm();
        }
    }
}
