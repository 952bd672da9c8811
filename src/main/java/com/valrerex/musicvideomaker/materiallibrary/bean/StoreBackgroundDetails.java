package com.valrerex.musicvideomaker.materiallibrary.bean;

/**
 * A row of the background details grid: the header or one background image.
 */
public abstract class StoreBackgroundDetails {
}
