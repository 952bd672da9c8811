package com.valrerex.musicvideomaker.materiallibrary.bean;

import java.util.List;

/**
 * Root of the background catalogue S/B/X.json.
 */
public class StoreBackgrounds {

    private List<StoreBackground> backgrounds;

    public List<StoreBackground> getBackgrounds() {
        return backgrounds;
    }
}
