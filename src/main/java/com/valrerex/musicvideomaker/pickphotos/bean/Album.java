package com.valrerex.musicvideomaker.pickphotos.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the device's library (or all of it), newest photo first.
 */
public class Album {

    private String name;
    private List<Photo> photos = new ArrayList<>();

    public Album(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    /**
     * The newest photo is the cover.
     */
    public String getCoverPath() {
        return photos.isEmpty() ? null : photos.get(0).getPath();
    }

    public int getCount() {
        return photos.size();
    }
}
