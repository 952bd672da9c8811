/*
 * Builds its list as a null entry followed by the given backgrounds; the null entry stands for the
 * store cell. bind and onItemClick both test for null to tell that cell apart, and route taps to
 * the BackgroundItemListener.
 */
package com.valrerex.musicvideomaker.photomodule.background.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.background.bean.Background;
import com.valrerex.musicvideomaker.photomodule.common.adapter.ItemListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The background kinds, after an add cell that opens the store; the kind on the canvas is marked.
 */
public class BackgroundListAdapter extends ItemListAdapter<Background> {

    public interface BackgroundItemListener {
        void onAddClick();

        void onBackgroundClick(Background background);
    }

    private BackgroundItemListener itemListener;

    public BackgroundListAdapter(Context context) {
        super(context);
    }

    public void setItemListener(BackgroundItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setBackgrounds(List<Background> backgrounds) {
        List<Background> items = new ArrayList<>();
        // The null at position 0 is the store cell, so each real background sits one position
        // later than in the given list.
        items.add(null);
        items.addAll(backgrounds);
        setItems(items);
    }

    public void selectBackground(Background background) {
        setSelectedItem(background);
    }

    @Override
    protected void bind(ImageView iconView, TextView nameView, Background background) {
        if (background == null) {
            iconView.setImageResource(R.drawable.frame_store);
            nameView.setText(R.string.frame_store);
        } else if (background.getIcon() != 0) {
            iconView.setImageResource(background.getIcon());
            nameView.setText(background.getTitle());
        } else {
            Glide.with(context).load(background.getTextures().get(0).getPath()).into(iconView);
        }
    }

    @Override
    protected void onItemClick(int position, Background background) {
        // itemListener must be set before the first tap; it is used without a null check.
        if (background == null) {
            itemListener.onAddClick();
        } else {
            itemListener.onBackgroundClick(background);
        }
    }
}
