/*
 * Draws a circular progress ring: a full grey track, then a primary-coloured arc running clockwise
 * from the top in proportion to the progress, with the whole percent centred as text. setProgress
 * clamps to 0 through 100 and invalidates, so onDraw always works with a bounded sweep.
 */
package com.valrerex.musicvideomaker.save.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sunfire.photoeditor.collagemaker.R;

/**
 * A ring that fills with the progress (0 to 100), the percent written in its middle.
 */
public class DonutProgress extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        // 6 dp stroke and 18 sp text, turned into pixels with the display density and scaled
        // density.
        ringPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 6);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 18);
        textPaint.setColor(getResources().getColor(R.color.black_dd_color));
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Clamping keeps the sweep from going past a full circle or backwards; 150 becomes 100 and
        // -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is drawn centred on the oval, so half its width is inset to keep it inside
        // the view; at density 2 the stroke is 12 px and the inset 6 px.
        float inset = ringPaint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        ringPaint.setColor(getResources().getColor(R.color.black_44_color));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(getResources().getColor(R.color.primary_color));
        // -90 degrees starts at the top; progress 25 sweeps 25 * 360 / 100 = 90 degrees, a quarter
        // ring.
        canvas.drawArc(oval, -90, progress * 360 / 100, false, ringPaint);
        // The percent is truncated, so 99.9 shows 99%; since ascent is negative, this baseline
        // puts the text's vertical middle at the view's centre.
        canvas.drawText((int) progress + "%", getWidth() / 2f, (getHeight() - textPaint.ascent() - textPaint.descent()) / 2, textPaint);
    }
}
