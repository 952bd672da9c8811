/*
 * The photo picker's Next text and its dim or bright look.
 */
package contract;

import android.app.Activity;

public interface PickPhotosView {

    Activity getActivity();

    void setNextText(String text);

    void setNextTextDim();

    void setNextTextBright();
}
