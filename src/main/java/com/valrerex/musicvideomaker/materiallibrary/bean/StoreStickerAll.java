package com.valrerex.musicvideomaker.materiallibrary.bean;

import java.io.Serializable;

/**
 * Base type of the rows of the store sticker list.
 */
public class StoreStickerAll implements Serializable {
}
