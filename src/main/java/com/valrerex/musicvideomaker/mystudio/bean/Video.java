package com.valrerex.musicvideomaker.mystudio.bean;

import java.io.Serializable;

/**
 * One saved music video: its file and the time it was saved.
 */
public class Video implements Serializable {
    private final String path;
    private final String time;

    public Video(String path, String time) {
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
