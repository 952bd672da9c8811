/*
 * ImageView that fits its drawable once and then lets the user pan it with one finger and scale
 * and rotate it with two, all by editing an image Matrix. onLayout builds the first fitted matrix
 * when a drawable is present. Each gesture copies the current image matrix into savedMatrix along
 * with its start point, distance and angle. Each move then rebuilds matrix from savedMatrix plus
 * the total change, so small errors do not add up between events. Every touch event ends by
 * applying matrix.
 */
package com.valrerex.musicvideomaker.pickphotos.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.DisplayUtils;

public class PhotoView extends AppCompatImageView {

    public enum TouchMode {
        NONE,
        DRAG,
        ZOOM
    }

    private Matrix matrix;
    private Matrix savedMatrix;
    /**
     * Set once the initial fit has been applied, so later layout passes never undo the user's pan
     * and zoom.
     */
    private boolean initialized;

    private TouchMode mode;

    private PointF startPoint;
    private PointF midPoint;

    private float startDistance;
    private float startAngle;

    private float rotation;

    public PhotoView(Context context) {
        super(context);
        initState();
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    private void initState() {
        mode = TouchMode.NONE;

        startPoint = new PointF();

        savedMatrix = new Matrix();
        matrix = new Matrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // With no drawable yet, initialized stays false, so the fit is tried again on a later
        // layout.
        if (getDrawable() == null) {
            return;
        }

        if (initialized) {
            return;
        }

        initialized = true;

        float pw = getDrawable().getBounds().width();
        float ph = getDrawable().getBounds().height();

        Rect r = new Rect(left, top, right, bottom);
        float w = r.width();
        float h = r.height();

        // 69dp at the top and 27dp at the bottom are reserved. The image is fitted into the height
        // left between them, using the full width.
        float titleHeight = DisplayUtils.dpToPx(69f);
        float taskHeight = DisplayUtils.dpToPx(27f);

        h = h - titleHeight - taskHeight;


        savedMatrix.set(getImageMatrix());

        float scale;

        // Images are only ever scaled down, never up. Example: width 1080, usable height 1500,
        // image 2160x1440 gives scale min(0.5, 1.04) = 0.5.
        if (pw <= w && ph <= h) {
            scale = 1f;
        } else {
            scale = Math.min(w / pw, h / ph);
        }

        // Adding 0.5 before the int cast rounds these non-negative offsets. Continuing the
        // example: px = 0 and py = (1500 - 720) * 0.5 + 0.5, truncated to 390.
        int px = (int) ((w - pw * scale) * 0.5f + 0.5f);
        int py = (int) ((h - ph * scale) * 0.5f + 0.5f);

        savedMatrix.setScale(scale, scale);
        // The vertical centring offset is pushed down by titleHeight so the image sits below the
        // reserved top area.
        savedMatrix.postTranslate(px, py + titleHeight);

        matrix.set(savedMatrix);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer-index bits, so POINTER_DOWN and POINTER_UP match
        // whichever finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                mode = TouchMode.DRAG;

                // This is the drag baseline. Each move translates savedMatrix by the total offset
                // from startPoint, not by the step since the last event.
                savedMatrix.set(getImageMatrix());
                startPoint.set(event.getX(), event.getY());
                postInvalidate();
                break;
            }

            case MotionEvent.ACTION_UP:
                mode = TouchMode.NONE;
                break;

            case MotionEvent.ACTION_CANCEL:
                mode = TouchMode.NONE;
                break;

            case MotionEvent.ACTION_POINTER_DOWN: {
                // The angle and distance are recorded even when the fingers are too close to start
                // a zoom.
                startAngle = getFingerAngle(event);
                startDistance = getFingerDistance(event);

                // Zoom starts, with the midpoint and saved matrix, only when the fingers are more
                // than 10px apart; closer fingers keep dragging.
                if (startDistance > 10f) {
                    mode = TouchMode.ZOOM;
                    midPoint = getMidPoint(event);
                    savedMatrix.set(getImageMatrix());
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture. The finger still down does not pan again
                // until a new ACTION_DOWN arrives.
                mode = TouchMode.NONE;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == TouchMode.DRAG) {
                    float dx = event.getX() - startPoint.x;
                    float dy = event.getY() - startPoint.y;

                    matrix.set(savedMatrix);
                    matrix.postTranslate(dx, dy);
                } else if (mode == TouchMode.ZOOM) {
                    // The rotation is the change in degrees of the line between the two fingers
                    // since the second finger went down.
                    rotation = getFingerAngle(event) - startAngle;

                    float newDistance = getFingerDistance(event);

                    // Below 10px the update is skipped and matrix keeps its last value. Example: a
                    // start distance of 200 and a new distance of 300 give scale 1.5 about the
                    // midpoint.
                    if (newDistance > 10f) {
                        float scale = newDistance / startDistance;
                        matrix.set(savedMatrix);

                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        matrix.postRotate(rotation, midPoint.x, midPoint.y);
                    }
                }
                break;
        }

        // The matrix is applied after every event. On up, cancel or pointer events it is
        // unchanged, so the image stays where it was.
        setImageMatrix(matrix);
        // Consuming every event keeps later MOVE and UP events coming to this view.
        return true;
    }

    /**
     * Reads pointers 0 and 1, so callers use it only when at least two fingers are down.
     */
    public static float getFingerDistance(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    public static PointF getMidPoint(MotionEvent event) {
        float midX = (event.getX(1) + event.getX(0)) / 2;
        float midY = (event.getY(1) + event.getY(0)) / 2;
        return new PointF(midX, midY);
    }

    /**
     * atan2 gives the direction from pointer 1 to pointer 0, converted to degrees in the range
     * -180 to 180.
     */
    private float getFingerAngle(MotionEvent event) {
        double deltaX = (event.getX(0) - event.getX(1));
        double deltaY = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radians);
    }
}
