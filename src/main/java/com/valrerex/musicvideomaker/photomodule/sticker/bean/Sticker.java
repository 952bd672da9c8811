package com.valrerex.musicvideomaker.photomodule.sticker.bean;

/**
 * One sticker of a category: its picture, in the assets (file:///android_asset/...) or in a
 * downloaded store folder.
 */
public class Sticker {

    private final String path;

    public Sticker(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
