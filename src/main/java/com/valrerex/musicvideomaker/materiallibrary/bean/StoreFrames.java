package com.valrerex.musicvideomaker.materiallibrary.bean;

import java.util.List;

/**
 * Root of the frame catalogue S/F/X.json.
 */
public class StoreFrames {

    private List<StoreFrame> frames;

    public List<StoreFrame> getFrames() {
        return frames;
    }
}
