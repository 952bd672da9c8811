// Stand-in for the sticker library (not served here): the layer over a canvas that holds the
// stickers and draws them, the selected one with a border and its icons. A touch selects the
// sticker under it and drags it; the icons delete, zoom and turn, flip or edit it. The listener
// hears what happens. A touch on no sticker goes on to the views below.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import stickeritem.EditIconEvent;
import stickeritem.FlipIconEvent;
import stickeritem.StickerIcon;
import stickeritem.TextSticker;

public class StickerView extends FrameLayout {

    private final List<Sticker> stickers = new ArrayList<>();
    private List<StickerIcon> icons = new ArrayList<>();
    private OnStickerOperationListener listener;
    private Sticker currentSticker;
    private StickerIcon currentIcon;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private float downX;
    private float downY;
    private boolean moved;
    private int time = -1;

    public interface OnStickerOperationListener {

        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerEdited(Sticker sticker);

        void onStickerUnselected();
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    /**
     * Adds the sticker in the middle, at most half the view wide, and selects it.
     */
    public void addSticker(Sticker sticker) {
        float scale = 1;
        if (getWidth() > 0 && sticker.getWidth() > getWidth() / 2) {
            scale = getWidth() / 2f / sticker.getWidth();
        }
        sticker.getMatrix().setScale(scale, scale);
        sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * scale) / 2,
                (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        currentSticker = sticker;
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    /** Drops the selection: the sticker stays, its border and icons go. */
    public void unselectSticker() {
        currentSticker = null;
        invalidate();
    }

    public void removeCurrentSticker() {
        Sticker sticker = currentSticker;
        if (sticker == null) {
            return;
        }
        stickers.remove(sticker);
        currentSticker = null;
        if (listener != null) {
            listener.onStickerDeleted(sticker);
        }
        invalidate();
    }

    public void flipCurrentSticker() {
        if (currentSticker == null) {
            return;
        }
        currentSticker.getMatrix().preScale(-1, 1, currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f);
        if (listener != null) {
            listener.onStickerFlipped(currentSticker);
        }
        invalidate();
    }

    public void editCurrentSticker() {
        if (currentSticker != null && listener != null) {
            listener.onStickerEdited(currentSticker);
        }
    }

    /**
     * Scales and turns the selected sticker about its centre so that the corner held at the touch
     * down follows the finger.
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (currentSticker == null) {
            return;
        }
        currentSticker.getMatrix().set(downMatrix);
        float[] center = currentSticker.getCenter();
        double downDistance = Math.hypot(downX - center[0], downY - center[1]);
        if (downDistance < 1) {
            return;
        }
        float scale = (float) (Math.hypot(event.getX() - center[0], event.getY() - center[1]) / downDistance);
        float degrees = (float) Math.toDegrees(Math.atan2(event.getY() - center[1], event.getX() - center[0])
                - Math.atan2(downY - center[1], downX - center[0]));
        currentSticker.getMatrix().postScale(scale, scale, center[0], center[1]);
        currentSticker.getMatrix().postRotate(degrees, center[0], center[1]);
        invalidate();
    }

    public void onZoomFinished() {
        if (currentSticker != null && listener != null) {
            listener.onStickerZoomFinished(currentSticker);
        }
    }

    /**
     * The music video's time on show: only the stickers shown at that time are drawn (all when
     * negative), the selected one always.
     */
    public void setTime(int time) {
        this.time = time;
        invalidate();
    }

    /**
     * Draws the stickers shown at the time (all when negative), without selection, such as into
     * a saved frame.
     */
    public void drawStickers(Canvas canvas, int time) {
        for (Sticker sticker : stickers) {
            if (time < 0 || sticker.isShowing(time)) {
                drawSticker(canvas, sticker);
            }
        }
    }

    private void drawSticker(Canvas canvas, Sticker sticker) {
        canvas.save();
        canvas.concat(sticker.getMatrix());
        sticker.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            if (isDrawn(sticker)) {
                drawSticker(canvas, sticker);
            }
        }
        if (currentSticker != null) {
            float[] c = currentSticker.getCorners();
            canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7],
                    c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]}, borderPaint);
            for (StickerIcon icon : getShownIcons()) {
                icon.draw(canvas, c[icon.getPosition() * 2], c[icon.getPosition() * 2 + 1]);
            }
        }
    }

    private boolean isDrawn(Sticker sticker) {
        return time < 0 || sticker.isShowing(time) || sticker == currentSticker;
    }

    /**
     * The selected sticker's icons: the edit icon for a text, the flip icon for a picture (the two
     * may share a corner).
     */
    private List<StickerIcon> getShownIcons() {
        List<StickerIcon> shown = new ArrayList<>();
        boolean text = currentSticker instanceof TextSticker;
        for (StickerIcon icon : icons) {
            if (icon.getIconEvent() instanceof EditIconEvent ? text : !(text && icon.getIconEvent() instanceof FlipIconEvent)) {
                shown.add(icon);
            }
        }
        return shown;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_DOWN
                && (findIcon(event.getX(), event.getY()) != null || findSticker(event.getX(), event.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                currentIcon = findIcon(downX, downY);
                if (currentIcon == null) {
                    Sticker sticker = findSticker(downX, downY);
                    if (sticker == null) {
                        if (currentSticker != null) {
                            currentSticker = null;
                            invalidate();
                        }
                        if (listener != null) {
                            listener.onStickerUnselected();
                        }
                        return false;
                    }
                    currentSticker = sticker;
                    // The touched sticker comes to the top.
                    stickers.remove(sticker);
                    stickers.add(sticker);
                }
                downMatrix.set(currentSticker.getMatrix());
                if (currentIcon != null && currentIcon.getIconEvent() != null) {
                    currentIcon.getIconEvent().onActionDown(this, event);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                }
                if (currentIcon != null) {
                    if (currentIcon.getIconEvent() != null) {
                        currentIcon.getIconEvent().onActionMove(this, event);
                    }
                } else if (currentSticker != null && moved) {
                    currentSticker.getMatrix().set(downMatrix);
                    currentSticker.getMatrix().postTranslate(event.getX() - downX, event.getY() - downY);
                    invalidate();
                }
                return true;
            // This stub never calls onStickerDoubleTapped; the library reports a double tap on a
            // sticker through it.
            case MotionEvent.ACTION_UP:
                if (currentIcon != null) {
                    if (currentIcon.getIconEvent() != null) {
                        currentIcon.getIconEvent().onActionUp(this, event);
                    }
                } else if (currentSticker != null && listener != null) {
                    if (moved) {
                        listener.onStickerDragFinished(currentSticker);
                    } else {
                        listener.onStickerClicked(currentSticker);
                    }
                }
                currentIcon = null;
                return true;
            // Second-finger events end here and change nothing; the library's StickerView zooms
            // and turns the selected sticker with two fingers.
            default:
                return true;
        }
    }

    private StickerIcon findIcon(float x, float y) {
        if (currentSticker == null) {
            return null;
        }
        for (StickerIcon icon : getShownIcons()) {
            if (icon.contains(x, y)) {
                return icon;
            }
        }
        return null;
    }

    /** The top sticker at the point that is drawn now. */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            if (isDrawn(sticker) && sticker.contains(x, y)) {
                return sticker;
            }
        }
        return null;
    }
}
