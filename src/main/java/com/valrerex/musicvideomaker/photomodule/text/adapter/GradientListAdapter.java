/*
 * Fills the SwatchListAdapter base with gradients. paint gives a left-to-right drawable from the
 * start colour to the end colour, and the base makes it round. onSelected passes the tapped
 * gradient on to GradientSelectListener.
 */
package com.valrerex.musicvideomaker.photomodule.text.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.valrerex.musicvideomaker.photomodule.background.bean.Gradient;

/**
 * Round gradient swatches for the text panels. A tap marks the swatch and tells the listener.
 */
public class GradientListAdapter extends SwatchListAdapter<Gradient> {

    public interface GradientSelectListener {
        void onGradientSelected(Gradient gradient);
    }

    private GradientSelectListener gradientSelectListener;

    public GradientListAdapter(Context context) {
        super(context);
    }

    public void setGradientSelectListener(GradientSelectListener gradientSelectListener) {
        this.gradientSelectListener = gradientSelectListener;
    }

    @Override
    protected GradientDrawable paint(Gradient gradient) {
        // Two colour stops: the start colour at the left edge blending into the end colour at the
        // right edge; this is a new drawable per bind.
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{gradient.getStartColor(), gradient.getEndColor()});
    }

    @Override
    protected void onSelected(Gradient gradient) {
        // Without a listener, a tap only marks the swatch.
        if (gradientSelectListener != null) {
            gradientSelectListener.onGradientSelected(gradient);
        }
    }
}
