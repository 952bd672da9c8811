/*
 * One sticker row of the sticker details grid, holding the path string for that sticker.
 */
package com.valrerex.musicvideomaker.materiallibrary.bean;

public class StoreStickerDetailsItem extends StoreStickerDetails {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
