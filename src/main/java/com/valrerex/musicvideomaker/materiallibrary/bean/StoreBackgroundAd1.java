package com.valrerex.musicvideomaker.materiallibrary.bean;

/**
 * The first native ad row of the background store list.
 */
public class StoreBackgroundAd1 extends StoreBackgroundAll {
}
