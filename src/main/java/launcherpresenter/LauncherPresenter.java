/*
 * start opens MainActivity from the launcher activity and finishes the launcher, so going back
 * from the home screen does not return to it.
 */
package launcherpresenter;

import android.app.Activity;

import com.valrerex.musicvideomaker.main.MainActivity;

import launcherview.LauncherView;

/**
 * Opens the home screen and closes the launcher.
 */
public class LauncherPresenter {

    private final LauncherView view;

    public LauncherPresenter(LauncherView view) {
        this.view = view;
    }

    public void start() {
        Activity activity = view.getActivity();
        MainActivity.start(activity);
        activity.finish();
    }
}
