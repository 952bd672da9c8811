/*
 * Fills the SwatchListAdapter base with solid colours. paint gives a plain drawable of the colour,
 * and the base makes it round. onSelected passes the tapped colour on to ColorSelectListener.
 */
package com.valrerex.musicvideomaker.photomodule.text.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.valrerex.musicvideomaker.photomodule.background.bean.Color;

/**
 * Round colour swatches for the text panels. A tap marks the swatch and tells the listener.
 */
public class ColorListAdapter extends SwatchListAdapter<Color> {

    public interface ColorSelectListener {
        void onColorSelected(Color color);
    }

    private ColorSelectListener colorSelectListener;

    public ColorListAdapter(Context context) {
        super(context);
    }

    public void setColorSelectListener(ColorSelectListener colorSelectListener) {
        this.colorSelectListener = colorSelectListener;
    }

    @Override
    protected GradientDrawable paint(Color color) {
        // A new drawable is made on every bind, so when the base sets the oval shape, no other row
        // shares it.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color.getColor());
        return drawable;
    }

    @Override
    protected void onSelected(Color color) {
        // Without a listener, a tap only marks the swatch.
        if (colorSelectListener != null) {
            colorSelectListener.onColorSelected(color);
        }
    }
}
