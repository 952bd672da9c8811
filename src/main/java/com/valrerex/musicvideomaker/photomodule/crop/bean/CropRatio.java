/*
 * A crop ratio entry of the crop list, which also holds whether it is picked. The list cell is
 * always a 64dp square. The icon is a frame scaled so its longer side is 30dp, and a free ratio (x
 * of 0) has no icon.
 */
package com.valrerex.musicvideomaker.photomodule.crop.bean;

import com.sunfire.photoeditor.collagemaker.R;

import app.util.DisplayUtils;

/**
 * A crop ratio x:y, or a free crop when x is 0. Its list cell is a fixed square; its icon is a
 * frame of the ratio's shape.
 */
public class CropRatio {

    private final int id;
    private final String name;
    private final int x;
    private final int y;
    private boolean selected;

    public CropRatio(int id, String name, int x, int y) {
        this.id = id;
        this.name = name;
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
        return name;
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
        // Integer maths, multiplied before divided: at density 2, 16:9 gives 60 × 16 / 16 = 60
        // wide and 60 × 9 / 16 = 33 high.
        return x == 0 ? DisplayUtils.dpToPx(30) : DisplayUtils.dpToPx(30) * x / Math.max(x, y);
    }

    public int getIconHeight() {
        return x == 0 ? DisplayUtils.dpToPx(30) : DisplayUtils.dpToPx(30) * y / Math.max(x, y);
    }

    public boolean hasIcon() {
        // A free crop has no frame icon, though its size methods still give a 30dp square.
        return x != 0;
    }

    public int getIconResId() {
        return R.drawable.ratio_icon;
    }
}
