package shareview;

import android.app.Activity;

/**
 * The share panel of a save screen.
 */
public interface ShareView {

    Activity getActivity();
}
