package com.valrerex.musicvideomaker.materiallibrary.bean;

import java.io.Serializable;

/**
 * A row of the frame store list: a frame or the ad slot.
 */
public abstract class StoreFrameAll implements Serializable {
}
