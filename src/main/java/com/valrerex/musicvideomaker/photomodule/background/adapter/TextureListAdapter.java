/*
 * Lists the textures of one texture set as thumbnails and records the one tapped. After
 * selectBackground hands over the Background bean, a tap sets its texture, saves the bean and the
 * scroll position in ProConfig, moves the mark and posts a SelectTextureEvent with the bean.
 */
package com.valrerex.musicvideomaker.photomodule.background.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrerex.musicvideomaker.photomodule.background.bean.Background;
import com.valrerex.musicvideomaker.photomodule.background.bean.Texture;
import com.valrerex.musicvideomaker.photomodule.common.adapter.ItemListAdapter;

import java.util.List;

import backgroundevents.SelectTextureEvent;
import config.ProConfig;

/**
 * The textures of a texture set; the one tapped goes on the canvas.
 */
public class TextureListAdapter extends ItemListAdapter<Texture> {

    private Background background;

    public TextureListAdapter(Context context) {
        super(context);
    }

    public void setTextures(List<Texture> textures) {
        setItems(textures);
    }

    /**
     * The texture set shown; its texture is marked.
     */
    public void selectBackground(Background background) {
        this.background = background;
        setSelectedItem(background.getTexture());
    }

    @Override
    protected boolean isSame(Texture texture, Texture other) {
        // Textures match by path, so the bean's saved texture is marked even when it is a
        // different object from the list's.
        return texture.getPath().equals(other.getPath());
    }

    @Override
    protected void bind(ImageView iconView, TextView nameView, Texture texture) {
        // Glide loads the path straight into the cell. With no name set, the name view is hidden.
        Glide.with(context).load(texture.getPath()).into(iconView);
    }

    @Override
    protected void onItemClick(int position, Texture texture) {
        background.setTexture(texture);
        ProConfig.getInstance().setBackground(background);
        ProConfig.getInstance().setTextureScrollPosition(position);
        setSelectedItem(texture);
        new SelectTextureEvent(background).post();
    }
}
