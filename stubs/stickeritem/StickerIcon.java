// Stand-in for the sticker library (not served here): an icon at one corner of the selected
// sticker (0 left top, 1 right top, 2 left bottom, 3 right bottom); touching it runs its event.
package stickeritem;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.xiaopo.flying.sticker.StickerIconEvent;

public class StickerIcon {

    private static final int RADIUS = 30;

    private final Drawable drawable;
    private final int position;
    private StickerIconEvent iconEvent;
    private float x;
    private float y;

    public StickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Draws the icon centred on (x, y) and keeps that place for touches.
     */
    public void draw(Canvas canvas, float x, float y) {
        this.x = x;
        this.y = y;
        drawable.setBounds((int) x - RADIUS, (int) y - RADIUS, (int) x + RADIUS, (int) y + RADIUS);
        drawable.draw(canvas);
    }

    public boolean contains(float touchX, float touchY) {
        return Math.hypot(touchX - x, touchY - y) <= RADIUS;
    }
}
