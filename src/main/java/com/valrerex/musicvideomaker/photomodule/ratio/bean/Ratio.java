/*
 * Holds a canvas aspect ratio x:y, with its name, such as "16:9", and a selected flag for the
 * ratio list. Every cell is a 64 dp square, and the icon fits the ratio's shape inside a 30 dp
 * box.
 */
package com.valrerex.musicvideomaker.photomodule.ratio.bean;

import com.sunfire.photoeditor.collagemaker.R;

import app.util.DisplayUtils;

/**
 * A canvas ratio x:y. Its list cell is a fixed square; its icon is a frame of the ratio's shape.
 */
public class Ratio {

    private final int id;
    private final int x;
    private final int y;
    private boolean selected;

    public Ratio(int id, int x, int y) {
        this.id = id;
        this.x = x;
        this.y = y;
    }

    public int getId() {
        return id;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public String getName() {
        return x + ":" + y;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getLayoutWidth() {
        return DisplayUtils.dpToPx(64);
    }

    public int getLayoutHeight() {
        return DisplayUtils.dpToPx(64);
    }

    public int getIconWidth() {
        // The longer side gets the full 30 dp and the other side is scaled down with integer
        // division. For 16:9 with 30 dp equal to 90 px, the width is 90 and the height is 90 × 9 /
        // 16 = 50.
        return DisplayUtils.dpToPx(30) * x / Math.max(x, y);
    }

    public int getIconHeight() {
        return DisplayUtils.dpToPx(30) * y / Math.max(x, y);
    }

    public boolean hasIcon() {
        return true;
    }

    public int getIconResId() {
        return R.drawable.ratio_icon;
    }
}
