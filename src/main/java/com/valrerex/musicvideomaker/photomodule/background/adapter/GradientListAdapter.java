/*
 * Lists gradient swatches for a gradient background and records the one tapped. selectBackground
 * hands over the Background bean that taps write into, so it has to come before any tap. A tap
 * then stores the gradient in that bean, saves the bean and the list's scroll position in
 * ProConfig, moves the mark and posts a SelectGradientEvent carrying the bean.
 */
package com.valrerex.musicvideomaker.photomodule.background.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrerex.musicvideomaker.photomodule.background.bean.Background;
import com.valrerex.musicvideomaker.photomodule.background.bean.Gradient;
import com.valrerex.musicvideomaker.photomodule.common.adapter.ItemListAdapter;

import java.util.List;

import backgroundevents.SelectGradientEvent;
import config.ProConfig;

/**
 * The gradients of the gradient background; the one tapped goes on the canvas.
 */
public class GradientListAdapter extends ItemListAdapter<Gradient> {

    private Background background;

    public GradientListAdapter(Context context) {
        super(context);
    }

    public void setGradients(List<Gradient> gradients) {
        setItems(gradients);
    }

    /**
     * The gradient background the gradients belong to; its gradient is marked.
     */
    public void selectBackground(Background background) {
        this.background = background;
        setSelectedItem(background.getGradient());
    }

    @Override
    protected boolean isSame(Gradient gradient, Gradient other) {
        // Gradient has no equals of its own, so matching goes by both colours, and a bean rebuilt
        // with the same colours still gets the mark.
        return gradient.getStartColor() == other.getStartColor() && gradient.getEndColor() == other.getEndColor();
    }

    @Override
    protected void bind(ImageView iconView, TextView nameView, Gradient gradient) {
        // No name is set, so the shared adapter hides the name view and the cell shows only the
        // swatch.
        iconView.setImageDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{gradient.getStartColor(), gradient.getEndColor()}));
    }

    @Override
    protected void onItemClick(int position, Gradient gradient) {
        background.setGradient(gradient);
        ProConfig.getInstance().setBackground(background);
        ProConfig.getInstance().setGradientScrollPosition(position);
        setSelectedItem(gradient);
        new SelectGradientEvent(background).post();
    }
}
