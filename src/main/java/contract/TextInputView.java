package contract;

/**
 * The text input dialog.
 */
public interface TextInputView {

    void onBack();

    String getInputText();

    void onConfirm();

    boolean hasInitialText();
}
