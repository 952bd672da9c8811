// Part of the image editor engine stand-in (see IEManager): the decoded photos, in order; a photo
// that could not be decoded is null.
package com.createchance.imageeditor.event;

import android.graphics.Bitmap;

import java.util.List;

public class LoadImageFinishEvent {

    private final List<String> paths;
    private final List<Bitmap> images;

    public LoadImageFinishEvent(List<String> paths, List<Bitmap> images) {
        this.paths = paths;
        this.images = images;
    }

    public List<String> getPaths() {
        return paths;
    }

    public List<Bitmap> getImages() {
        return images;
    }
}
