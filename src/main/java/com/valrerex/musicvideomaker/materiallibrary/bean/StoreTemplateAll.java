package com.valrerex.musicvideomaker.materiallibrary.bean;

import java.io.Serializable;

/**
 * A row of the template store list: a template or the ad slot.
 */
public abstract class StoreTemplateAll implements Serializable {
}
