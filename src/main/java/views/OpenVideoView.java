/*
 * Loads an ad, sets the play control's visibility and progress, and closes.
 */
package views;

public interface OpenVideoView {
    void loadAd();

    void setPlayVisibility(int playVisibility);

    void setPlayProgress(int progress);

    void finish();
}
