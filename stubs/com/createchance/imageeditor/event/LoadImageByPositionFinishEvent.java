// Part of the image editor engine stand-in (see IEManager): the photo of one position, decoded
// again (null if it could not be decoded).
package com.createchance.imageeditor.event;

import android.graphics.Bitmap;

public class LoadImageByPositionFinishEvent {

    private final int position;
    private final String path;
    private final Bitmap image;

    public LoadImageByPositionFinishEvent(int position, String path, Bitmap image) {
        this.position = position;
        this.path = path;
        this.image = image;
    }

    public String getPath() {
        return path;
    }

    public int getPosition() {
        return position;
    }

    public Bitmap getImage() {
        return image;
    }
}
