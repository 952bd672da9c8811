/*
 * A two-thumb range slider drawn on a horizontal track. setValue keeps the values within min..max
 * with left ≤ right. toX maps a value to x and toValue maps it back, leaving thumbRadius at each
 * end so the thumbs fit. A press picks the nearer thumb and moves drag it without crossing the
 * other. Every move and release reports the new pair to the listener.
 */
package com.valrerex.musicvideomaker.photomodule.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sunfire.photoeditor.collagemaker.R;

/**
 * A bar with two thumbs that pick a range (left, right) between its minimum and maximum.
 */
public class RangeSeekBar extends View {

    public enum Thumb {
        LEFT, RIGHT
    }

    public interface OnRangeChangedListener {
        /**
         * thumbIndex is the thumb's ordinal: 0 for LEFT, 1 for RIGHT.
         */
        void onRangeChanged(RangeSeekBar seekBar, Thumb thumb, int thumbIndex, float left, float right);

        /**
         * Called once per press, with the values from before the drag.
         */
        void onStartTrackingTouch(RangeSeekBar seekBar, float left, float right);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private OnRangeChangedListener listener;
    private float min;
    private float max = 100;
    private float left;
    // Until values are set, the right thumb stays at the maximum of any range.
    private float right = Float.MAX_VALUE;
    private Thumb touchedThumb;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10dp in pixels: at density 2 this is 20px, giving a stroke of about 6.7px.
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(thumbRadius / 3);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The bounds; the thumbs stay inside them.
     */
    public void setRange(int min, int max) {
        this.min = min;
        // Keeps max above min so toX never divides by zero: setRange(5, 5) gives 5..6.
        this.max = Math.max(max, min + 1);
        // Re-clamps the current thumbs into the new bounds. The first call brings right down from
        // Float.MAX_VALUE to max.
        setValue(left, right);
    }

    public void setValue(float left, float right) {
        this.left = Math.max(min, Math.min(left, max));
        // right is clamped against the already clamped left, so left ≤ right holds after every
        // call.
        this.right = Math.max(this.left, Math.min(right, max));
        invalidate();
    }

    public float getLeftValue() {
        return left;
    }

    public float getRightValue() {
        return right;
    }

    private float toX(float value) {
        // With width 200, thumbRadius 20 and range 0..100, value 50 gives 20 + 160 × 0.5 = 100.
        return thumbRadius + (getWidth() - 2 * thumbRadius) * (value - min) / (max - min);
    }

    private float toValue(float x) {
        // The inverse of toX. The Math.max guard keeps a view narrower than two thumbs from
        // dividing by zero or flipping sign.
        float value = min + (x - thumbRadius) * (max - min) / Math.max(getWidth() - 2 * thumbRadius, 1);
        return Math.max(min, Math.min(value, max));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(ContextCompat.getColor(getContext(), R.color.range_track_color));
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.primary_color));
        canvas.drawLine(toX(left), y, toX(right), y, paint);
        canvas.drawCircle(toX(left), y, thumbRadius, paint);
        canvas.drawCircle(toX(right), y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = toValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A tie goes to the left thumb only when the touch is not right of the right
                // thumb. With both thumbs at 50, a touch at 70 takes the right thumb and a touch
                // at 30 the left, so stacked thumbs can be pulled apart either way.
                touchedThumb = Math.abs(value - left) <= Math.abs(value - right) && value <= right ? Thumb.LEFT : Thumb.RIGHT;
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, left, right);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (touchedThumb == Thumb.LEFT) {
                    // The left thumb stops at the right one, and the right thumb at the left one.
                    setValue(Math.min(value, right), right);
                } else if (touchedThumb == Thumb.RIGHT) {
                    setValue(left, Math.max(value, left));
                }
                if (touchedThumb != null && listener != null) {
                    listener.onRangeChanged(this, touchedThumb, touchedThumb.ordinal(), left, right);
                }
                // The release is reported first and only then is the thumb forgotten, so the final
                // values reach the listener.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    touchedThumb = null;
                }
                return true;
            default:
                return true;
        }
    }
}
