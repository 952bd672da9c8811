/*
 * Lists the colours of one colour Background. selectBackground must be called before any tap,
 * because onItemClick writes the tapped colour into that stored background. The tap then saves the
 * background and the list position in ProConfig and posts SelectColorEvent.
 */
package com.valrerex.musicvideomaker.photomodule.background.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrerex.musicvideomaker.photomodule.background.bean.Background;
import com.valrerex.musicvideomaker.photomodule.background.bean.Color;
import com.valrerex.musicvideomaker.photomodule.common.adapter.ItemListAdapter;

import java.util.List;

import backgroundevents.SelectColorEvent;
import config.ProConfig;

/**
 * The colours of the colour background; the one tapped goes on the canvas.
 */
public class ColorListAdapter extends ItemListAdapter<Color> {

    /**
     * Null until selectBackground is called; a colour tap uses it directly.
     */
    private Background background;

    public ColorListAdapter(Context context) {
        super(context);
    }

    public void setColors(List<Color> colors) {
        setItems(colors);
    }

    public void selectColor(Color color) {
        setSelectedItem(color);
    }

    /**
     * The colour background the colours belong to; its colour is marked.
     */
    public void selectBackground(Background background) {
        this.background = background;
        // Marks the background's current colour in the list through isSame, not through object
        // identity.
        setSelectedItem(background.getColor());
    }

    @Override
    protected boolean isSame(Color color, Color other) {
        return color.getColor() == other.getColor();
    }

    @Override
    protected void bind(ImageView iconView, TextView nameView, Color color) {
        iconView.setImageDrawable(new ColorDrawable(color.getColor()));
    }

    @Override
    protected void onItemClick(int position, Color color) {
        // The colour is put into the background before it is stored and before the event is
        // posted, so both carry the new colour.
        background.setColor(color);
        ProConfig.getInstance().setBackground(background);
        ProConfig.getInstance().setColorScrollPosition(position);
        new SelectColorEvent(color, background).post();
    }
}
