package com.valrerex.musicvideomaker.phototemplate.bean;

import java.io.Serializable;

/**
 * A photo template: an image of width x height whose transparent windows take the photos.
 * Type 1 comes from the store; the status is 2 once its image is at the local path.
 */
public class Template implements Serializable {

    private int id;
    private int width;
    private int height;
    private String name;
    private String musicUrl;
    private String previewUrl;
    private int templateType;
    private String localPath;
    private int downloadStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
