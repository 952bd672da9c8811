package com.valrerex.musicvideomaker.photomodule.music.bean;

import java.util.Locale;

import download.ServerConfig;

/**
 * A song for the music video: one of the cloud catalogue (id, name, duration; its file and cover
 * on the material server, downloaded to path) or a file on the device (name, duration, path).
 * startPosition is where the video's music starts in it, in ms.
 */
public class Music {

    public static final int STATUS_NOT_DOWNLOADED = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_DOWNLOADED = 2;

    private int id;
    private String name;
    private int duration;
    private String path;
    private int startPosition;
    private transient int status;

    public Music(String name, int duration, String path) {
        this.name = name;
        this.duration = duration;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return String.format(Locale.US, "%1$s/music/%2$d/music.mp3", ServerConfig.getMaterialServer(), id);
    }

    /** The cloud music's cover; a device file has none. */
    public String getCoverUrl() {
        return id > 0 ? String.format(Locale.US, "%1$s/music/%2$d/cover.png", ServerConfig.getMaterialServer(), id) : null;
    }

    /** ms as m:ss. */
    public static String formatTime(int time) {
        int seconds = time / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
