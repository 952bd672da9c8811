package com.valrerex.musicvideomaker.photomodule.text.bean;

import android.graphics.Typeface;

/**
 * A font offered in the font list: a font family the system has, shown under its name.
 */
public class Font {

    private final String name;

    public Font(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Typeface getTypeface() {
        return Typeface.create(name, Typeface.NORMAL);
    }
}
