package com.valrerex.musicvideomaker.photomodule.background.bean;

/**
 * A gradient offered in a gradient list: from the start colour (left) to the end colour (right).
 */
public class Gradient {

    private final int startColor;
    private final int endColor;

    public Gradient(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }
}
