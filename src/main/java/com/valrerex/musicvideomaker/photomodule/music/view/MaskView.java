/*
 * Shades a share of its width, from the left edge, in the mask colour; progress is a percentage.
 * setProgress stores the value and invalidates the view so that onDraw repaints the rectangle.
 */
package com.valrerex.musicvideomaker.photomodule.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sunfire.photoeditor.collagemaker.R;

/**
 * Shades the waveform from its start up to the progress (0..100): the part of the music played.
 */
public class MaskView extends View {

    private final Paint paint = new Paint();
    private float progress;

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.music_mask_color));
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The right edge is width × progress / 100; for example, a width of 500 px at progress 40
        // gives a rectangle 200 px wide over the full height.
        canvas.drawRect(0, 0, getWidth() * progress / 100, getHeight(), paint);
    }
}
