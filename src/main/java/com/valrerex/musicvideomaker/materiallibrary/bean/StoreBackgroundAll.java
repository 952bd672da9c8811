package com.valrerex.musicvideomaker.materiallibrary.bean;

import java.io.Serializable;

/**
 * A row of the background store list: a background or an ad slot.
 */
public abstract class StoreBackgroundAll implements Serializable {
}
