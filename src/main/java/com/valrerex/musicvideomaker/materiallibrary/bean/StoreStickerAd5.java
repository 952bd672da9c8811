package com.valrerex.musicvideomaker.materiallibrary.bean;

/**
 * Native ad row after the fourth sticker.
 */
public class StoreStickerAd5 extends StoreStickerAll {
}
