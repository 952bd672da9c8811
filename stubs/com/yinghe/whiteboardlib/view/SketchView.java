// Stand-in for the whiteboard library (not served here): the doodle layer over a canvas.
package com.yinghe.whiteboardlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ve.SketchData;

public class SketchView extends View {

    private boolean touchEnable;
    private SketchData sketchData;
    private int editMode;
    private int strokeType;
    private int strokeColor;
    private int size;

    public SketchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setSketchData(SketchData sketchData) {
        this.sketchData = sketchData;
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    public void setStrokeType(int strokeType) {
        this.strokeType = strokeType;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void undo() {
        invalidate();
    }

    public void redo() {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnable;
    }
}
