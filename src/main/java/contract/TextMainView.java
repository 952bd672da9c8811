package contract;

import android.app.Activity;

/**
 * The text tool bar: each show method opens one text panel.
 */
public interface TextMainView {

    void showFontView();

    void showColorView();

    void showEditView();

    void showTimeView();

    Activity getHostActivity();
}
