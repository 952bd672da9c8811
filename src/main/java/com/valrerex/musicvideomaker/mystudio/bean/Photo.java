package com.valrerex.musicvideomaker.mystudio.bean;

import java.io.Serializable;

/**
 * One saved image: its file and the time it was saved.
 */
public class Photo implements Serializable {
    private final String path;
    private final String time;

    public Photo(String path, String time) {
        this.path = path;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public String getTime() {
        return time;
    }
}
