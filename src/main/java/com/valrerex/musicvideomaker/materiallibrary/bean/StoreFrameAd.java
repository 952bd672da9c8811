package com.valrerex.musicvideomaker.materiallibrary.bean;

/**
 * The native ad row of the frame store list.
 */
public class StoreFrameAd extends StoreFrameAll {
}
