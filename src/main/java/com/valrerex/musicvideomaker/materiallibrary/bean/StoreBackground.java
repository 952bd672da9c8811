/*
 * Holds one background set of the store, keyed by its numeric id. The cover and zip URLs are built
 * from the material server and the id, so id 12 gives
 * <server>/images/v8/store/backgrounds/12/cover.png. Local state (the use flag, dir, status and
 * expire time) sits in mutable fields. Equality and hashCode look only at the id, so two objects
 * with the same id but different status count as equal in lists and sets.
 */
package com.valrerex.musicvideomaker.materiallibrary.bean;

import download.ServerConfig;

/**
 * A background set of the store. Its zip unzips into one folder of images.
 */
public class StoreBackground extends StoreBackgroundAll {

    private int id;
    private boolean use;
    private String dir;
    /**
     * Defaults to 1 (not downloaded) until a setter changes it.
     */
    private int status = 1; // 1: not download, 2: downloaded, 3: downloading
    private long expireTime;

    public int getId() {
        return id;
    }

    public String getCoverUrl() {
        return String.format("%1$s/images/v8/store/backgrounds/%2$d/cover.png", ServerConfig.getMaterialServer(), id);
    }

    public String getDownloadUrl() {
        return String.format("%1$s/images/v8/store/backgrounds/%2$d/background.zip", ServerConfig.getMaterialServer(), id);
    }

    public boolean isUse() {
        return use;
    }

    public void setUse(boolean use) {
        this.use = use;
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
        // getClass rather than instanceof keeps a background from equalling any other
        // StoreBackgroundAll subtype.
        return id == ((StoreBackground) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
