/*
 * Holds one frame of the store, keyed by its numeric id. The preview and frame URLs are built from
 * the material server and the id, so id 7 gives <server>/images/v8/store/frames/7/frame.png. Local
 * state (the unlocked flag, dir, status and expire time) sits in mutable fields. Equality and
 * hashCode look only at the id, so copies of the same frame with different status count as equal.
 */
package com.valrerex.musicvideomaker.materiallibrary.bean;

import download.ServerConfig;

/**
 * A frame of the store: one frame.png.
 */
public class StoreFrame extends StoreFrameAll {

    private int id;
    private boolean unlocked;
    private String dir;
    /**
     * Defaults to 1 (not downloaded) until a setter changes it.
     */
    private int status = 1; // 1: not download, 2: downloaded, 3: downloading
    private long expireTime;

    public int getId() {
        return id;
    }

    public String getPreviewUrl() {
        return String.format("%1$s/images/v8/store/frames/%2$d/preview.png", ServerConfig.getMaterialServer(), id);
    }

    public String getUrl() {
        return String.format("%1$s/images/v8/store/frames/%2$d/frame.png", ServerConfig.getMaterialServer(), id);
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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
        // getClass rather than instanceof keeps a frame from equalling the ad row or any other
        // StoreFrameAll subtype.
        return id == ((StoreFrame) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
