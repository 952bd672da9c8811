// Stand-in for the sticker library (not served here): an icon at one corner of the selected
// sticker (0 left top, 1 right top, 2 left bottom, 3 right bottom).
package stickeritem;

import android.graphics.drawable.Drawable;

import com.xiaopo.flying.sticker.StickerIconEvent;

public class StickerIcon {

    private final Drawable drawable;
    private final int position;
    private StickerIconEvent iconEvent;

    public StickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }
}
