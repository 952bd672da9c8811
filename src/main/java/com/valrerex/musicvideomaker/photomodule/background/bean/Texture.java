package com.valrerex.musicvideomaker.photomodule.background.bean;

/**
 * A texture image: a bundled asset (file:///android_asset/...) or a file of a store set.
 */
public class Texture {

    private final String path;

    public Texture(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
