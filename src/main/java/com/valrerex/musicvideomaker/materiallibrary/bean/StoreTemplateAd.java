package com.valrerex.musicvideomaker.materiallibrary.bean;

/**
 * The native ad row of the template store list.
 */
public class StoreTemplateAd extends StoreTemplateAll {
}
