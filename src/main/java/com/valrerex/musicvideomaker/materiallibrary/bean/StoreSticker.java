/*
 * Describes one sticker pack from the store: display and grid-sizing data, a local directory, a
 * download status, an unlock flag and an unlock expiry. The three server URLs are built from the
 * material server root and the pack name. Equality and hashing use only the name, and
 * toStickerCategory turns a pack into the StickerCategory that the sticker module uses.
 */
package com.valrerex.musicvideomaker.materiallibrary.bean;

import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerCategory;

import java.util.Objects;

import app.util.DisplayUtils;
import download.ServerConfig;

public class StoreSticker extends StoreStickerAll {

    /**
     * The name does double duty as the pack's identity in equals/hashCode and as the folder
     * segment in every server URL.
     */
    private String name;
    private int spanCount;
    private int itemWidth;
    private int itemHeight;
    private boolean use;
    private String dir;
    private int id;
    private int status = 1; // 1: not download, 2: downloaded, 3: downloading
    private long expireTime;

    public String getCoverUrl() {
        // The URL is the server root followed by /images/v8/store/stickers/<name>/cover.png. The
        // icon and zip URLs below differ only in the final file name.
        return String.format("%1$s/images/v8/store/stickers/%2$s/cover.png", ServerConfig.getMaterialServer(), name);
    }

    public String getDir() {
        return dir;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getId() {
        return id;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    @Override
    public boolean equals(Object o) {
        // Only the name is compared, so two packs with different ids, statuses or expiry times
        // still count as equal. List lookups such as indexOf and remove therefore match by name.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StoreSticker that = (StoreSticker) o;
        return Objects.equals(name, that.name);
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public String getName() {
        return name;
    }

    public int getSpanCount() {
        return spanCount;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, which keeps hash-based collections
        // consistent with equals.
        return Objects.hash(name);
    }

    public int getStatus() {
        return status;
    }

    public boolean isUse() {
        return use;
    }

    public String getStickerZipUrl() {
        return String.format("%1$s/images/v8/store/stickers/%2$s/sticker.zip", ServerConfig.getMaterialServer(), name);
    }

    public String getIconUrl() {
        return String.format("%1$s/images/v8/store/stickers/%2$s/icon.png", ServerConfig.getMaterialServer(), name);
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUse(boolean use) {
        this.use = use;
    }

    /**
     * The id, icon, name and span count are copied over. The stored item sizes are treated as dp
     * and converted to pixels. use and status are set to true and 1 regardless of this pack's own
     * values.
     */
    public StickerCategory toStickerCategory() {
        StickerCategory category = new StickerCategory();
        category.setId(getId());
        category.setIconUrl(getIconUrl());
        category.setName(getName());
        category.setSpanCount(getSpanCount());
        category.setItemWidth(DisplayUtils.dpToPx(getItemWidth()));
        category.setItemHeight(DisplayUtils.dpToPx(getItemHeight()));
        category.setUse(true);
        category.setStatus(1);
        return category;
    }
}
