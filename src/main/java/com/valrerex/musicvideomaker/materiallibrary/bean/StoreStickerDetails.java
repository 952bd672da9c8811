package com.valrerex.musicvideomaker.materiallibrary.bean;

/**
 * A row of the sticker details grid: the header or one sticker file.
 */
public abstract class StoreStickerDetails {
}
