/*
 * Gives callers the Activity that a view implementation runs in.
 */
package launcherview;

import android.app.Activity;

public interface LauncherView {

    Activity getActivity();
}
