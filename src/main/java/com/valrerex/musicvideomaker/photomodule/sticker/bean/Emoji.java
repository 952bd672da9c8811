package com.valrerex.musicvideomaker.photomodule.sticker.bean;

/**
 * One row of the emoji page: a group's title, or an emoji picture in the assets.
 */
public class Emoji {

    public static final int TYPE_GROUP = 1;
    public static final int TYPE_EMOJI = 2;

    private final int type;
    private final String name;
    private final String path;

    public Emoji(int type, String name, String path) {
        this.type = type;
        this.name = name;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
