package com.valrerex.musicvideomaker.pickphotos.bean;

import java.io.Serializable;

/**
 * One photo of the device's library, with the number of times it is in the selection.
 */
public class Photo implements Serializable {

    private String path;
    private int selectCount;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }
}
