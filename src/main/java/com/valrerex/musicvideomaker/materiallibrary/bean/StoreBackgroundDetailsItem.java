/*
 * One image row of the background details grid, holding the path string for that image.
 */
package com.valrerex.musicvideomaker.materiallibrary.bean;

public class StoreBackgroundDetailsItem extends StoreBackgroundDetails {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
