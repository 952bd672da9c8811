package com.valrerex.musicvideomaker.materiallibrary.bean;

import java.util.List;

/**
 * The sticker catalogue as the assets JSON holds it.
 */
public class StoreStickers {

    private List<StoreSticker> stickers;

    public List<StoreSticker> getStickers() {
        return stickers;
    }
}
