/*
 * Runs the doodle panel. Every pen, size and colour choice is written to ProConfig first; the
 * panel is then redrawn from ProConfig, and an event tells the canvas. init shows the stored
 * values when the panel opens. Undo and redo only post events, and onDoodleColorSelected rereads
 * the stored colour.
 */
package doodlepresenter;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.doodle.view.DoodleColorDialog;
import com.yinghe.whiteboardlib.view.SketchView;

import ca.SelectDoodlePenEvent;
import ca.SelectDoodleRedoEvent;
import ca.SelectDoodleSizeEvent;
import ca.SelectDoodleUndoEvent;
import config.ProConfig;
import doodleview.DoodleView;

/**
 * Keeps the doodle pen, size and colour in ProConfig and tells the canvas when they change;
 * undo and redo go to the canvas, confirm closes the panel.
 */
public class DoodlePresenter {

    /**
     * Stroke widths in px of the five sizes.
     */
    private static final int[] SIZES = {5, 10, 20, 30, 40};
    /**
     * Matched by index with SIZES: the nth layout sets the nth width.
     */
    private static final int[] SIZE_LAYOUTS = {R.id.size_1_layout, R.id.size_2_layout, R.id.size_3_layout,
            R.id.size_4_layout, R.id.size_5_layout};

    private final DoodleView view;

    public DoodlePresenter(DoodleView view) {
        this.view = view;
    }

    public void init() {
        showPen();
        showSize();
        onDoodleColorSelected();
    }

    public void onViewClicked(int id) {
        if (id == R.id.undo_view) {
            new SelectDoodleUndoEvent().post();
        } else if (id == R.id.redo_view) {
            new SelectDoodleRedoEvent().post();
        } else if (id == R.id.confirm_view) {
            view.getHostActivity().onBackPressed();
        } else if (id == R.id.brush_view) {
            selectPen(SketchView.STROKE_TYPE_DRAW);
        } else if (id == R.id.eraser_view) {
            selectPen(SketchView.STROKE_TYPE_ERASER);
        } else if (id == R.id.color_view) {
            new DoodleColorDialog(view.getHostActivity()).show();
        }
        // This loop runs after the branch above for every id, but only the ids of the size layouts
        // match; e.g. size_3_layout stores 20 px.
        for (int i = 0; i < SIZE_LAYOUTS.length; i++) {
            if (id == SIZE_LAYOUTS[i]) {
                ProConfig.getInstance().setDoodleSize(SIZES[i]);
                showSize();
                new SelectDoodleSizeEvent().post();
            }
        }
    }

    /**
     * Reads the colour from ProConfig rather than taking one as an argument, so init also uses it
     * to show the stored colour.
     */
    public void onDoodleColorSelected() {
        view.setDoodleColor(ProConfig.getInstance().getDoodleStrokeColor());
    }

    private void selectPen(int strokeType) {
        ProConfig.getInstance().setDoodleStrokeType(strokeType);
        showPen();
        new SelectDoodlePenEvent().post();
    }

    private void showPen() {
        if (ProConfig.getInstance().getDoodleStrokeType() == SketchView.STROKE_TYPE_ERASER) {
            view.selectEraser();
        } else {
            view.selectBrush();
        }
    }

    /**
     * A stored size that is none of SIZES leaves the size buttons as they are.
     */
    private void showSize() {
        int size = ProConfig.getInstance().getDoodleSize();
        if (size == SIZES[0]) {
            view.selectSize1();
        } else if (size == SIZES[1]) {
            view.selectSize2();
        } else if (size == SIZES[2]) {
            view.selectSize3();
        } else if (size == SIZES[3]) {
            view.selectSize4();
        } else if (size == SIZES[4]) {
            view.selectSize5();
        }
    }
}
