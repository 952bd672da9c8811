/*
 * Loads an ad, shows the photo at a result path, and closes.
 */
package views;

public interface OpenPhotoView {
    void loadAd();

    void showPhoto(String resultPath);

    void finish();
}
