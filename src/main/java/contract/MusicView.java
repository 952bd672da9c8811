/*
 * Lets the music presenter set the music panel's text, images, visibility and positions without
 * knowing its views; progress values share the 0 to 100 scale of the waveform.
 */
package contract;

import android.app.Activity;

/**
 * View half of MusicPresenter: the music panel's cover, name, waveform, time labels, mask and
 * play/pause button.
 */
public interface MusicView {

    Activity getActivity();

    void loadPreview(String url);

    void loadWaveform(String url);

    void setNameText(String text);

    void setStartTimeText(String text);

    void setCurrentTimeText(String text);

    void setDurationText(String text);

    void setMaskVisibility(int visibility);

    void setPlayPauseImage(int resId);

    void setStartTimeVisibility(int visibility);

    void setCurrentTimeVisibility(int visibility);

    /** 0..100 */
    float getWaveformProgress();

    /**
     * Same 0 to 100 scale as getWaveformProgress.
     */
    void setWaveformProgress(float progress);

    void setMaskProgress(float progress);

    float getWaveformWidth();

    /**
     * An x in pixels, which can come from a progress and getWaveformWidth: 25 on a 400 px waveform
     * gives 100.
     */
    void setStartTimeX(float x);

    void setCurrentTimeX(float x);
}
