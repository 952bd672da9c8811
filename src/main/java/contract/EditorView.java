package contract;

import android.app.Activity;
import android.graphics.RectF;

import com.valrerex.musicvideomaker.photomodule.ratio.bean.Ratio;

import java.util.List;

/**
 * View half of EditorPresenter: a photo editor's bars and tool panels, one panel open at a time.
 */
public interface EditorView {

    Activity getActivity();

    void showRatios(List<Ratio> ratios);

    void setBorderProgress(int progress);

    void setCornerProgress(int progress);

    /**
     * The collage layouts, each its cells as fractions of the canvas, with the chosen one marked.
     */
    void showLayouts(List<List<RectF>> layouts, int selected);

    /**
     * Opens the panel with this view id and closes the one open before.
     */
    void showPanel(int panelId);

    void hidePanel();

    /**
     * The id of the open panel, 0 when none is.
     */
    int getOpenPanel();

    /**
     * Offers a back press to the replace panel; true when it used it.
     */
    boolean replaceHandlesBack();

    /**
     * Offers a back press to the background panel; true when it closed one of its own panels.
     */
    boolean backgroundHandlesBack();
}
