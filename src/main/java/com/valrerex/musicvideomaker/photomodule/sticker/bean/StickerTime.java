package com.valrerex.musicvideomaker.photomodule.sticker.bean;

import com.xiaopo.flying.sticker.Sticker;

/**
 * One row of the sticker time list: a sticker on the music video and the video's length (ms).
 */
public class StickerTime {

    private final Sticker sticker;
    private final int duration;
    private final boolean selected;

    public StickerTime(Sticker sticker, int duration, boolean selected) {
        this.sticker = sticker;
        this.duration = duration;
        this.selected = selected;
    }

    public Sticker getSticker() {
        return sticker;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isSelected() {
        return selected;
    }
}
