/*
 * A canvas cell holding one photo. setPath decodes the file at about screen size, turns it upright
 * from its EXIF data and keeps it in photo, while bitmap holds the copy with adjusts applied.
 * reset then fits bitmap to cover the cell through photoMatrix. Gestures and the move, zoom and
 * turn methods all go through transform, which changes either the view's own translation, scale
 * and rotation (free) or photoMatrix (fixed). Touch points are measured in the parent's
 * coordinates so they stay steady while a free cell moves under the finger.
 */
package com.valrerex.musicvideomaker.photomodule.layout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.exifinterface.media.ExifInterface;

import com.valrerex.musicvideomaker.photomodule.adjust.bean.Adjust;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.util.CrashReporter;
import app.util.DisplayUtils;
import filter.AdjustFilter;

/**
 * One photo cell of the canvas. It shows its photo cropped to the cell, with rounded corners, and
 * takes taps (click listener), drags and two-finger zoom and turn. A free cell (freestyle) moves,
 * zooms and turns as a whole; otherwise the photo moves inside the cell.
 */
public class LayoutView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix photoMatrix = new Matrix();
    private final Path clipPath = new Path();
    private final int touchSlop;
    private Bitmap bitmap;
    private Bitmap photo;
    private List<Adjust> adjusts;
    private String path;
    private boolean free;
    private float corner;

    /**
     * Gesture state: the press point, the last one-finger point or two-finger midpoint, and the
     * last distance and angle between the fingers.
     */
    private float downX, downY, lastX, lastY, lastDistance, lastAngle;
    /**
     * Becomes true once the gesture is a drag or uses two fingers; from then on it no longer
     * counts as a tap.
     */
    private boolean moved;

    public LayoutView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public String getPath() {
        return path;
    }

    /**
     * Loads the photo at path, turned upright and scaled down to about the screen width, and
     * places it to cover the cell.
     */
    public void setPath(String path) {
        this.path = path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, without allocating pixels.
        options.inJustDecodeBounds = true;
        decode(options);
        options.inSampleSize = 1;
        int longest = Math.max(options.outWidth, options.outHeight);
        // Halves while half the size still reaches the screen width. A 4000px side on a 1080px
        // screen gives 2000 ≥ 1080, so 2, then 1000 < 1080 stops, and the photo decodes at 2000px.
        // A failed size read leaves the longest side negative and the sample at 1.
        while (longest / (options.inSampleSize * 2) >= DisplayUtils.getScreenWidth()) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap decoded = decode(options);
        if (decoded == null) {
            // An undecodable file becomes a blank 1×1 bitmap, so later size and draw calls still
            // have a bitmap.
            decoded = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        int degrees = 0;
        try (InputStream in = new FileInputStream(path)) {
            // BitmapFactory does not apply EXIF orientation, so it is read from the file here. On
            // failure the photo stays as decoded.
            degrees = new ExifInterface(in).getRotationDegrees();
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        if (degrees != 0) {
            Matrix rotation = new Matrix();
            rotation.postRotate(degrees);
            decoded = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), rotation, true);
        }
        // photo keeps the unadjusted image, so each set of adjusts starts from it rather than
        // stacking on the last result.
        photo = decoded;
        bitmap = adjusts == null ? photo : AdjustFilter.apply(photo, adjusts);
        reset();
    }

    private Bitmap decode(BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            CrashReporter.logException(e);
            return null;
        }
    }

    /**
     * Shows the photo with these adjusts applied.
     */
    public void setAdjusts(List<Adjust> adjusts) {
        this.adjusts = adjusts;
        // Without a photo only the list is stored, and setPath applies it later.
        if (photo != null) {
            bitmap = AdjustFilter.apply(photo, adjusts);
            invalidate();
        }
    }

    public int getPhotoWidth() {
        // These are the sizes of the shown bitmap after sampling and rotation, and they need
        // setPath first.
        return bitmap.getWidth();
    }

    public int getPhotoHeight() {
        return bitmap.getHeight();
    }

    public void setCorner(float corner) {
        this.corner = corner;
        invalidate();
    }

    /**
     * Puts the photo back to cover the cell, centred, and a free cell back to its place.
     */
    public void reset() {
        if (free) {
            setTranslationX(0);
            setTranslationY(0);
            setScaleX(1);
            setScaleY(1);
        }
        photoMatrix.reset();
        // Before layout the width is 0 and the matrix stays identity. onSizeChanged calls reset
        // again once the cell has a size.
        if (bitmap != null && getWidth() > 0) {
            // A cover fit takes the larger ratio so no gap is left. A 300×300 cell and a 600×400
            // photo give max(0.5, 0.75) = 0.75, so the photo is 450×300 and shifts −75
            // horizontally to centre.
            float scale = Math.max(getWidth() * 1f / bitmap.getWidth(), getHeight() * 1f / bitmap.getHeight());
            photoMatrix.postScale(scale, scale);
            photoMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        }
        invalidate();
    }

    public void flip(boolean horizontal) {
        // Mirrors around the cell centre after the current placement, so the photo flips as it is
        // seen. A free cell also flips only its photo.
        photoMatrix.postScale(horizontal ? -1 : 1, horizontal ? 1 : -1, getWidth() / 2f, getHeight() / 2f);
        invalidate();
    }

    public void rotate(float degrees) {
        // The pivot is the cell centre in parent coordinates, the form transform expects.
        transform(0, 0, 1, degrees, getLeft() + getWidth() / 2f, getTop() + getHeight() / 2f);
    }

    public void zoom(float scale) {
        transform(0, 0, scale, 0, getLeft() + getWidth() / 2f, getTop() + getHeight() / 2f);
    }

    public void move(float dx, float dy) {
        // The pivot is unused because there is no zoom or turn.
        transform(dx, dy, 1, 0, 0, 0);
    }

    /**
     * Applies a move, a zoom and a turn about (px, py), given in the parent's coordinates.
     */
    private void transform(float dx, float dy, float scale, float degrees, float px, float py) {
        if (free) {
            setTranslationX(getTranslationX() + dx);
            setTranslationY(getTranslationY() + dy);
            // In free mode the view scales and turns about its own pivot point, so px and py are
            // not used.
            setScaleX(getScaleX() * scale);
            setScaleY(getScaleY() * scale);
            setRotation(getRotation() + degrees);
        } else {
            photoMatrix.postTranslate(dx, dy);
            // px and py are shifted into cell coordinates. The scale and turn follow the move,
            // both about the same point.
            photoMatrix.postScale(scale, scale, px - getLeft(), py - getTop());
            photoMatrix.postRotate(degrees, px - getLeft(), py - getTop());
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            // An empty template window
            canvas.drawColor(Color.LTGRAY);
        } else {
            clipPath.reset();
            // A rounded clip of the cell with radius corner; 0 gives square corners.
            clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), corner, corner, Path.Direction.CW);
            // save and restore limit the clip to the photo, so the selection border below is drawn
            // unclipped.
            canvas.save();
            canvas.clipPath(clipPath);
            canvas.drawBitmap(bitmap, photoMatrix, paint);
            canvas.restore();
        }
        if (isSelected()) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(DisplayUtils.dpToPx(2));
            border.setColor(Color.rgb(0xFF, 0xC1, 0x07));
            canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), corner, corner, border);
        }
    }

    /**
     * A point of the event in the parent's coordinates, which stay put while a free cell moves.
     */
    private float[] toParent(MotionEvent event, int index) {
        float[] point = {event.getX(index), event.getY(index)};
        // getMatrix carries the view's translation, scale and rotation and maps a local point to
        // an offset from the untransformed left and top. Adding left and top then gives parent
        // coordinates.
        getMatrix().mapPoints(point);
        point[0] += getLeft();
        point[1] += getTop();
        return point;
    }

    private void rememberPointers(MotionEvent event) {
        float[] a = toParent(event, 0);
        float[] b = toParent(event, 1);
        lastX = (a[0] + b[0]) / 2;
        lastY = (a[1] + b[1]) / 2;
        lastDistance = (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
        // Fingers at (0,0) and (100,0) give a midpoint of (50,0), a distance of 100 and an angle
        // of 0°.
        lastAngle = (float) Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0]));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float[] p = toParent(event, 0);
                downX = lastX = p[0];
                downY = lastY = p[1];
                moved = false;
                if (free) {
                    // Puts the free cell above its siblings while it is handled.
                    bringToFront();
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger rules out a tap.
                moved = true;
                rememberPointers(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float x = lastX, y = lastY, distance = lastDistance, angle = lastAngle;
                    rememberPointers(event);
                    // Applies the change since the last event. Fingers moving from 100 to 150
                    // apart zoom by 1.5, and turning from 0° to 30° rotates by 30°, both about the
                    // new midpoint. An old distance of zero leaves the scale at 1.
                    transform(lastX - x, lastY - y, distance > 0 ? lastDistance / distance : 1, lastAngle - angle, lastX, lastY);
                } else {
                    float[] p = toParent(event, 0);
                    // Movement within touchSlop is ignored until the drag starts, so a slight
                    // jitter still counts as a tap.
                    if (moved || Math.hypot(p[0] - downX, p[1] - downY) > touchSlop) {
                        moved = true;
                        transform(p[0] - lastX, p[1] - lastY, 1, 0, 0, 0);
                        lastX = p[0];
                        lastY = p[1];
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // Resets the anchor to a finger that stays, so the next one-finger move does not
                // jump by the gap between the fingers.
                float[] p = toParent(event, event.getActionIndex() == 0 ? 1 : 0);
                lastX = p[0];
                lastY = p[1];
                break;
            }
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // Fires the click listener only for a press that never moved.
                    performClick();
                }
                break;
        }
        // Always true, so the view receives the rest of the gesture.
        return true;
    }
}
