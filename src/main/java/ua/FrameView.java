package ua;

import android.app.Activity;

import com.valrerex.musicvideomaker.photomodule.frame.bean.Frame;

import java.util.List;

/**
 * View half of FramePresenter: the frame list and its selection.
 */
public interface FrameView {

    Activity getHostActivity();

    void showFrames(List<Frame> frames);

    void selectFrame(Frame frame);

    void clearSelection();
}
