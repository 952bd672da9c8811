/*
 * A Serializable bean for one sticker set, with plain getters and setters for its id, icon URL,
 * name, span count, cell size, a use flag, a status and a picture folder. Being Serializable lets
 * it be put into a Bundle or an Intent. StickerListAdapter reads the cell size to size every cell
 * of this set.
 */
package com.valrerex.musicvideomaker.photomodule.sticker.bean;

import java.io.Serializable;

/**
 * One tab of the sticker panel: a bundled or downloaded sticker set.
 */
public class StickerCategory implements Serializable {

    private int id;
    private String iconUrl;
    private String name;
    private int spanCount;
    /**
     * itemWidth and itemHeight go straight into each cell's layout params, so an unset value of 0
     * gives cells with no size, and -1 or -2 would act as MATCH_PARENT or WRAP_CONTENT.
     */
    private int itemWidth;
    private int itemHeight;
    private boolean use;
    private int status;
    private String dir;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public boolean isUse() {
        return use;
    }

    public void setUse(boolean use) {
        this.use = use;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The folder of the pictures: file:///android_asset/Stickers/NAME for a bundled category,
     * the download folder for a store one.
     */
    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }
}
