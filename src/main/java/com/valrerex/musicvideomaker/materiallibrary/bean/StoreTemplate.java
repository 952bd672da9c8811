/*
 * Holds one template of the store, keyed by its numeric id, with a name and a width and height.
 * Four server URLs (cover, preview, music and the downloadable template.png) are each built from
 * the material server and the id, so id 3 gives <server>/images/v8/store/templates/3/music.mp3.
 * The unlocked flag, download status and expire time are mutable local state. Equality and
 * hashCode look only at the id.
 */
package com.valrerex.musicvideomaker.materiallibrary.bean;

import download.ServerConfig;

/**
 * A template of the store: its layout image template.png, a cover, a preview and its music.
 */
public class StoreTemplate extends StoreTemplateAll {

    private int id;
    private String name;
    /**
     * Width and height have getters only, so they are read as stored and no code here changes
     * them.
     */
    private int width;
    private int height;
    private boolean unlocked;
    /**
     * Defaults to 1 (not downloaded) until setDownloadStatus changes it.
     */
    private int downloadStatus = 1; // 1: not download, 2: downloaded, 3: downloading
    private long expireTime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getCoverUrl() {
        return String.format("%1$s/images/v8/store/templates/%2$d/cover.png", ServerConfig.getMaterialServer(), id);
    }

    public String getPreviewUrl() {
        return String.format("%1$s/images/v8/store/templates/%2$d/preview.png", ServerConfig.getMaterialServer(), id);
    }

    public String getMusicUrl() {
        return String.format("%1$s/images/v8/store/templates/%2$d/music.mp3", ServerConfig.getMaterialServer(), id);
    }

    public String getDownloadUrl() {
        // The download is the single template.png file; the cover, preview and music each have
        // their own URL.
        return String.format("%1$s/images/v8/store/templates/%2$d/template.png", ServerConfig.getMaterialServer(), id);
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // getClass rather than instanceof keeps a template from equalling any other
        // StoreTemplateAll subtype, and two templates match whenever their ids match, whatever
        // their other fields.
        return id == ((StoreTemplate) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
