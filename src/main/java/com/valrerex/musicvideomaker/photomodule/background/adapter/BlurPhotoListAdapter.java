package com.valrerex.musicvideomaker.photomodule.background.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrerex.musicvideomaker.photomodule.common.adapter.ItemListAdapter;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.util.List;

import backgroundevents.SelectBlurEvent;
import config.ProConfig;

/**
 * The editor's photos; the one tapped is blurred into the background.
 */
public class BlurPhotoListAdapter extends ItemListAdapter<Photo> {

    public BlurPhotoListAdapter(Context context) {
        super(context);
    }

    public void setPhotos(List<Photo> photos) {
        setItems(photos);
    }

    @Override
    protected void bind(ImageView iconView, TextView nameView, Photo photo) {
        Glide.with(context).load(photo.getPath()).centerCrop().into(iconView);
    }

    /**
     * The blur panel is open only while the blur background is on the canvas.
     */
    @Override
    protected void onItemClick(int position, Photo photo) {
        ProConfig.getInstance().getBackground().setBlurPath(photo.getPath());
        new SelectBlurEvent().post();
    }
}
