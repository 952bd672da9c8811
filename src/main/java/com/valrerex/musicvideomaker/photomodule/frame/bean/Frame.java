package com.valrerex.musicvideomaker.photomodule.frame.bean;

/**
 * A frame of the frame list: a bundled one, a downloaded store one (storeId above 0), or none
 * (no path).
 */
public class Frame {

    private final String path;
    private final int storeId;

    public Frame(String path, int storeId) {
        this.path = path;
        this.storeId = storeId;
    }

    public String getPath() {
        return path;
    }

    public int getStoreId() {
        return storeId;
    }
}
