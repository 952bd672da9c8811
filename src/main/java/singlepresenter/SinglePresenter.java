/*
 * Builds the tools strip for the selected cell and hands it to SingleView. Each tool is a Single
 * that holds an icon, a label and an ItemAction event, and every call builds a new list. The
 * initial load and the layout and template modes all get the full strip, while freestyle drops the
 * swap tool and the four move steps.
 */
package singlepresenter;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.single.bean.Single;

import java.util.ArrayList;
import java.util.List;

import busutil.ItemAction;
import pc.RotateMoveBottomEvent;
import pc.RotateMoveLeftEvent;
import pc.RotateMoveRightEvent;
import pc.RotateMoveTopEvent;
import pc.RotateResetEvent;
import pc.RotateRotateEvent;
import pc.RotateZoomInEvent;
import pc.RotateZoomOutEvent;
import sc.CropEvent;
import sc.HorizontalEvent;
import sc.ReplaceEvent;
import sc.SwapEvent;
import sc.VerticalEvent;
import singleview.SingleView;

/**
 * The tools of the tapped cell. A freestyle photo moves by hand, so its strip has no swap and no
 * move steps.
 */
public class SinglePresenter {

    private final SingleView view;

    public SinglePresenter(SingleView view) {
        this.view = view;
    }

    /**
     * Gives the same strip as layout and template; only onFreestyleClicked passes true.
     */
    public void loadSingles() {
        view.showSingles(createSingles(false));
    }

    public void onLayoutClicked() {
        view.showSingles(createSingles(false));
    }

    public void onTemplateClicked() {
        view.showSingles(createSingles(false));
    }

    public void onFreestyleClicked() {
        view.showSingles(createSingles(true));
    }

    /**
     * The order here is the order on screen. The full strip has thirteen tools and the freestyle
     * strip eight, with reset last in both.
     */
    private List<Single> createSingles(boolean freestyle) {
        List<Single> singles = new ArrayList<>();
        add(singles, R.drawable.single_replace, R.string.single_replace, new ReplaceEvent());
        add(singles, R.drawable.single_crop, R.string.single_crop, new CropEvent());
        if (!freestyle) {
            add(singles, R.drawable.single_swap, R.string.single_swap, new SwapEvent());
        }
        // The rotate tool's event is built with the fixed value 90. The zoom, move and reset
        // events take no value.
        add(singles, R.drawable.single_rotate, R.string.single_rotate, new RotateRotateEvent(90));
        add(singles, R.drawable.single_horizontal, R.string.single_horizontal, new HorizontalEvent());
        add(singles, R.drawable.single_vertical, R.string.single_vertical, new VerticalEvent());
        add(singles, R.drawable.single_zoom_in, R.string.single_zoom_in, new RotateZoomInEvent());
        add(singles, R.drawable.single_zoom_out, R.string.single_zoom_out, new RotateZoomOutEvent());
        if (!freestyle) {
            add(singles, R.drawable.single_move_left, R.string.single_move_left, new RotateMoveLeftEvent());
            add(singles, R.drawable.single_move_right, R.string.single_move_right, new RotateMoveRightEvent());
            add(singles, R.drawable.single_move_top, R.string.single_move_top, new RotateMoveTopEvent());
            add(singles, R.drawable.single_move_bottom, R.string.single_move_bottom, new RotateMoveBottomEvent());
        }
        add(singles, R.drawable.single_reset, R.string.single_reset, new RotateResetEvent());
        return singles;
    }

    /**
     * Wraps one tool as a Single and appends it, so the list keeps call order. Icon and name are
     * resource ids.
     */
    private void add(List<Single> singles, int icon, int name, ItemAction event) {
        Single single = new Single();
        single.setIcon(icon);
        single.setName(name);
        single.setEvent(event);
        singles.add(single);
    }
}
