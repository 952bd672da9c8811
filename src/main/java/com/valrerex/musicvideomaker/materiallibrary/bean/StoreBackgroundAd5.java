package com.valrerex.musicvideomaker.materiallibrary.bean;

/**
 * The second native ad row of the background store list.
 */
public class StoreBackgroundAd5 extends StoreBackgroundAll {
}
