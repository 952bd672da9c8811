package com.valrerex.musicvideomaker.photomodule.background.bean;

/**
 * A solid colour offered in a colour list (ARGB).
 */
public class Color {

    private final int color;

    public Color(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
