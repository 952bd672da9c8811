package stickerevent;

import android.graphics.drawable.Drawable;

import org.greenrobot.eventbus.EventBus;

/**
 * A sticker was picked for the canvas: its picture.
 */
public class SelectStickerEvent {

    private final Drawable drawable;

    public SelectStickerEvent(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
