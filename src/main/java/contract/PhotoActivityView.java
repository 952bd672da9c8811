/*
 * Single-photo screen: shows the photo at a path, loads an ad, and exposes its Activity.
 */
package contract;

import android.app.Activity;

public interface PhotoActivityView {

    Activity getActivity();

    void loadAd();

    void showPhoto(String path);
}
