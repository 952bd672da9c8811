// Stand-in for the whiteboard library (not served here): the doodle layer over a canvas. In stroke
// edit mode a finger draws with the pen or rubs out with the eraser, in the set size and colour;
// undo and redo take back and put back whole strokes.
package com.yinghe.whiteboardlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ve.SketchData;

public class SketchView extends View {

    public static final int EDIT_STROKE = 1;
    public static final int STROKE_TYPE_DRAW = 1;
    public static final int STROKE_TYPE_ERASER = 2;

    private boolean touchEnable;
    private SketchData sketchData = new SketchData();
    private int editMode = EDIT_STROKE;
    private int strokeType = STROKE_TYPE_DRAW;
    private int strokeColor;
    private int size;
    private SketchData.Stroke currentStroke;

    public SketchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setSketchData(SketchData sketchData) {
        this.sketchData = sketchData;
        invalidate();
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
        if (!sketchData.strokes.isEmpty()) {
            sketchData.undoneStrokes.add(sketchData.strokes.remove(sketchData.strokes.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!sketchData.undoneStrokes.isEmpty()) {
            sketchData.strokes.add(sketchData.undoneStrokes.remove(sketchData.undoneStrokes.size() - 1));
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The strokes go on a layer of their own, so the eraser clears strokes and not what lies under the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        for (SketchData.Stroke stroke : sketchData.strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || editMode != EDIT_STROKE) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeWidth(size);
                paint.setColor(strokeColor);
                if (strokeType == STROKE_TYPE_ERASER) {
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                }
                currentStroke = new SketchData.Stroke(paint);
                currentStroke.path.moveTo(event.getX(), event.getY());
                // A dot shows too
                currentStroke.path.lineTo(event.getX() + 0.1f, event.getY());
                sketchData.strokes.add(currentStroke);
                sketchData.undoneStrokes.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke != null) {
                    currentStroke.path.lineTo(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentStroke = null;
                break;
        }
        invalidate();
        return true;
    }
}
