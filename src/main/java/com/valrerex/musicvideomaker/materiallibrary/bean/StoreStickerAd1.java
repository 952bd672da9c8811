package com.valrerex.musicvideomaker.materiallibrary.bean;

/**
 * Native ad row at the top of the sticker list.
 */
public class StoreStickerAd1 extends StoreStickerAll {
}
