package com.valrerex.musicvideomaker.mystudio.bean;

import java.io.Serializable;

/**
 * Day header above the results saved on that day.
 */
public class Date implements Serializable {
    private final String date;

    public Date(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
