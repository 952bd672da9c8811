/*
 * Drives the photo editor screen through an EditorView. start fills the ratio list, the border and
 * corner sliders and the layout choices from ProConfig. The handlers write the user's choices back
 * to ProConfig and post events so other components redraw. The view reports the open panel through
 * getOpenPanel, and onBackPressed treats 0 as none. Panel switches from the toolbar go through
 * closePanel, so the panel being left posts its exit event before hidePanel.
 */
package presenter;

import android.app.Activity;
import android.graphics.RectF;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.common.view.ExitEditDialog;
import com.valrerex.musicvideomaker.photomodule.ratio.bean.Ratio;
import com.valrerex.musicvideomaker.photomodule.text.TextInputDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import ca.HideDoodleEvent;
import ca.ShowDoodleEvent;
import config.ProConfig;
import contract.EditorView;
import event.TextRefreshEvent;
import gc.ChangeRatioEvent;
import ia.HideSingleLayoutEvent;
import n9.BorderChangedEvent;
import n9.CornerChangedEvent;
import saveevent.SaveEvent;
import textevent.ConfirmTextEvent;
import textevent.UnSelectTextStickerEvent;
import w7.ShowPresenter;
import yd.SelectedPhotos;
import za.ChangeLayoutEvent;

/**
 * A photo editor's bars: save, the ratio, layout and border panels, the tools strip of the tapped cell
 * and its replace panel. Back closes the open panel first, then asks before leaving.
 */
public class EditorPresenter {

    /**
     * Width:height pairs. A row's index becomes the Ratio id that ProConfig stores and start
     * matches against, so reordering rows changes which saved ratio shows as selected.
     */
    private static final int[][] RATIOS = {{1, 1}, {4, 5}, {3, 4}, {2, 3}, {9, 16}, {5, 4}, {4, 3}, {3, 2}, {16, 9}};

    private final EditorView view;

    public EditorPresenter(EditorView view) {
        this.view = view;
    }

    public void start() {
        List<Ratio> ratios = new ArrayList<>();
        Ratio current = ProConfig.getInstance().getRatio();
        for (int i = 0; i < RATIOS.length; i++) {
            Ratio ratio = new Ratio(i, RATIOS[i][0], RATIOS[i][1]);
            // With no saved ratio the first row (1:1) is selected; otherwise the row whose index
            // equals the saved id is selected, e.g. saved id 4 marks 9:16.
            ratio.setSelected(current == null ? i == 0 : current.getId() == i);
            ratios.add(ratio);
        }
        view.showRatios(ratios);
        view.setBorderProgress(ProConfig.getInstance().getBorder());
        view.setCornerProgress(ProConfig.getInstance().getCorner());
        view.showLayouts(getLayouts(), ProConfig.getInstance().getLayout());
    }

    /**
     * The grid for the photo count, then the grid turned when that places the cells otherwise.
     */
    private List<List<RectF>> getLayouts() {
        int count = SelectedPhotos.getInstance().size();
        List<List<RectF>> layouts = new ArrayList<>();
        layouts.add(ShowPresenter.grid(count, 0));
        // Comparing as sets ignores cell order, so a turned grid that only lists the same
        // rectangles in another order is not offered as a second layout.
        if (!new HashSet<>(layouts.get(0)).equals(new HashSet<>(ShowPresenter.grid(count, 1)))) {
            layouts.add(ShowPresenter.grid(count, 1));
        }
        return layouts;
    }

    public void onLayoutSelected(int layout) {
        // The layout is stored before the event is posted, and the event carries no value, so
        // listeners read the new layout from ProConfig.
        ProConfig.getInstance().setLayout(layout);
        view.showLayouts(getLayouts(), layout);
        new ChangeLayoutEvent().post();
    }

    public void onViewClick(int id) {
        if (id == R.id.back_view) {
            onBackPressed();
        } else if (id == R.id.save_view) {
            // Any open panel is closed first, so its exit event, such as ConfirmTextEvent for the
            // text panel, is posted before SaveEvent.
            closePanel();
            new SaveEvent().post();
        } else if (id == R.id.ratio_view) {
            togglePanel(R.id.ratio_list_view);
        } else if (id == R.id.layout_tool_view) {
            togglePanel(R.id.layout_list_layout);
        } else if (id == R.id.border_view) {
            togglePanel(R.id.border_layout);
        } else if (id == R.id.adjust_tool_view) {
            togglePanel(R.id.adjust_layout);
        } else if (id == R.id.frame_tool_view) {
            togglePanel(R.id.frame_layout);
        } else if (id == R.id.background_tool_view) {
            togglePanel(R.id.background_layout);
        } else if (id == R.id.doodle_tool_view) {
            togglePanel(R.id.doodle_layout);
        } else if (id == R.id.sticker_tool_view) {
            togglePanel(R.id.sticker_layout);
        } else if (id == R.id.text_tool_view) {
            // A new text: the selected one is let go, so the input makes another.
            closePanel();
            new UnSelectTextStickerEvent().post();
            new TextInputDialog(view.getActivity(), null).show();
        }
    }

    private void togglePanel(int panelId) {
        // Reading the open panel before closePanel is what lets a second tap on the same button
        // close it: when open is true, nothing is reopened.
        boolean open = view.getOpenPanel() == panelId;
        closePanel();
        if (!open) {
            view.showPanel(panelId);
            // Only the doodle panel announces its opening; closePanel posts the matching
            // HideDoodleEvent when it is left.
            if (panelId == R.id.doodle_layout) {
                new ShowDoodleEvent().post();
            }
        }
    }

    /**
     * Closing the tools strip unselects its cell, through the event.
     */
    private void closePanel() {
        int panel = view.getOpenPanel();
        // The replace panel belongs to the same tapped cell as the tools strip, so leaving either
        // one posts HideSingleLayoutEvent. Panels not listed here are only hidden.
        if (panel == R.id.single_layout || panel == R.id.replace_layout) {
            new HideSingleLayoutEvent().post();
        } else if (panel == R.id.doodle_layout) {
            new HideDoodleEvent().post();
        } else if (panel == R.id.text_panel_layout) {
            new ConfirmTextEvent().post();
        }
        view.hidePanel();
    }

    /**
     * Like the border and corner handlers below, the value is saved in ProConfig before a
     * valueless event is posted.
     */
    public void onRatioSelected(Ratio ratio) {
        ProConfig.getInstance().setRatio(ratio);
        new ChangeRatioEvent().post();
    }

    public void onBorderChanged(int border) {
        ProConfig.getInstance().setBorder(border);
        new BorderChangedEvent().post();
    }

    public void onCornerChanged(int corner) {
        ProConfig.getInstance().setCorner(corner);
        new CornerChangedEvent().post();
    }

    public void onItemClicked() {
        // Shows the strip directly, without closePanel, so a panel open at this moment posts no
        // exit event.
        view.showPanel(R.id.single_layout);
    }

    public void onHideSingleLayout() {
        int panel = view.getOpenPanel();
        // Hides only the strip or its replace panel; any other open panel stays.
        if (panel == R.id.single_layout || panel == R.id.replace_layout) {
            view.hidePanel();
        }
    }

    public void onReplace() {
        view.showPanel(R.id.replace_layout);
    }

    public void onReplacePhotoFinish() {
        view.showPanel(R.id.single_layout);
    }

    /**
     * After the text input the text panel works on the selected text, if there is one.
     */
    public void onFinishTextInput() {
        if (ProConfig.getInstance().getCurrentTextSticker() != null) {
            // The panel is shown before TextRefreshEvent is posted, so it is already open when
            // listeners refresh it.
            view.showPanel(R.id.text_panel_layout);
            new TextRefreshEvent().post();
        }
    }

    /**
     * The text was confirmed or let go on the canvas: the text panel closes.
     */
    public void onTextDone() {
        if (view.getOpenPanel() == R.id.text_panel_layout) {
            view.hidePanel();
        }
    }

    public void onBackPressed() {
        int panel = view.getOpenPanel();
        if (panel == R.id.replace_layout) {
            // In the replace panel, back goes to the view first. Only if the view does not consume
            // it does the strip come back; the cell stays selected.
            if (!view.replaceHandlesBack()) {
                view.showPanel(R.id.single_layout);
            }
        } else if (panel == R.id.background_layout && view.backgroundHandlesBack()) {
            return;
        } else if (panel != 0) {
            closePanel();
        } else {
            // The activity is captured in a final local so the anonymous listener can finish it
            // once the user confirms the exit.
            final Activity activity = view.getActivity();
            new ExitEditDialog(activity).setExitListener(new ExitEditDialog.ExitListener() {
                @Override
                public void onExit() {
                    activity.finish();
                }
            }).show();
        }
    }
}
