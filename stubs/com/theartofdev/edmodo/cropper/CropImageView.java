// Stand-in for the image cropper library (not served here): shows an image with a crop window the
// user moves and resizes by its corners, at a fixed ratio when one is set, and writes the cropped
// image as a JPEG to an output uri.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends View {

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Exception error;

        CropResult(Exception error) {
            this.error = error;
        }

        public Exception getError() {
            return error;
        }

        public boolean isSuccessful() {
            return error == null;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCropImageCompleteListener listener;
    private Bitmap bitmap;
    // The crop window, in the bitmap's pixels
    private final RectF crop = new RectF();
    private boolean fixedAspectRatio;
    private int aspectX = 1, aspectY = 1;
    private float scale, offsetX, offsetY;
    private int dragCorner;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here, so nothing shows while an image loads or a crop is saved; in the library this
     * turns on or off the progress bar that it shows during that work.
     */
    public void setShowProgressBar(boolean show) {
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        resetCrop();
    }

    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        resetCrop();
    }

    private InputStream open(Uri uri) throws IOException {
        return "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath()) : getContext().getContentResolver().openInputStream(uri);
    }

    /**
     * Reads the image (scaled down to at most 2048 px) on a worker thread.
     */
    public void setImageUriAsync(final Uri uri) {
        // Unlike the library, this stub does not turn the picture by its EXIF orientation and
        // tells no listener when loading ends; a failed read just leaves bitmap null, so the view
        // draws nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap decoded = null;
                try (InputStream in = open(uri)) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(in, null, options);
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = 1;
                    while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
                        options.inSampleSize *= 2;
                    }
                    try (InputStream again = open(uri)) {
                        decoded = BitmapFactory.decodeStream(again, null, options);
                    }
                } catch (IOException e) {
                    decoded = null;
                }
                final Bitmap result = decoded;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        bitmap = result;
                        resetCrop();
                    }
                });
            }
        }).start();
    }

    /**
     * Writes the part of the image in the crop window to uri on a worker thread, then tells the
     * listener on the main thread.
     */
    public void saveCroppedImageAsync(final Uri uri) {
        final Bitmap source = bitmap;
        final Rect area = new Rect();
        crop.round(area);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                try {
                    if (source == null || area.isEmpty()) {
                        throw new IOException("No image to crop");
                    }
                    Bitmap cropped = Bitmap.createBitmap(source, area.left, area.top, area.width(), area.height());
                    try (OutputStream out = "file".equals(uri.getScheme()) ? new FileOutputStream(uri.getPath())
                            : getContext().getContentResolver().openOutputStream(uri)) {
                        cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final CropResult result = new CropResult(error);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCropImageComplete(CropImageView.this, result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The largest centred window of the ratio, or the whole image without one.
     */
    private void resetCrop() {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        if (fixedAspectRatio) {
            if (w * aspectY > h * aspectX) {
                w = h * aspectX / aspectY;
            } else {
                h = w * aspectY / aspectX;
            }
        }
        crop.set((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, (bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        scale = Math.min(getWidth() * 1f / bitmap.getWidth(), getHeight() * 1f / bitmap.getHeight());
        offsetX = (getWidth() - bitmap.getWidth() * scale) / 2;
        offsetY = (getHeight() - bitmap.getHeight() * scale) / 2;
        RectF image = new RectF(offsetX, offsetY, offsetX + bitmap.getWidth() * scale, offsetY + bitmap.getHeight() * scale);
        canvas.drawBitmap(bitmap, null, image, paint);
        RectF window = toView(crop);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(image.left, image.top, image.right, window.top, paint);
        canvas.drawRect(image.left, window.bottom, image.right, image.bottom, paint);
        canvas.drawRect(image.left, window.top, window.left, window.bottom, paint);
        canvas.drawRect(window.right, window.top, image.right, window.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
        canvas.drawRect(window, paint);
    }

    private RectF toView(RectF r) {
        return new RectF(offsetX + r.left * scale, offsetY + r.top * scale, offsetX + r.right * scale, offsetY + r.bottom * scale);
    }

    /**
     * A drag near a corner resizes the window from the opposite corner; elsewhere inside it moves
     * the window. The window stays inside the image.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || scale == 0) {
            return false;
        }
        float x = (event.getX() - offsetX) / scale, y = (event.getY() - offsetY) / scale;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float reach = 24 * getResources().getDisplayMetrics().density / scale;
            float[][] corners = {{crop.left, crop.top}, {crop.right, crop.top}, {crop.left, crop.bottom}, {crop.right, crop.bottom}};
            dragCorner = -1;
            for (int i = 0; i < 4; i++) {
                if (Math.hypot(x - corners[i][0], y - corners[i][1]) < reach) {
                    dragCorner = i;
                }
            }
            if (dragCorner < 0 && !crop.contains(x, y)) {
                return false;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (dragCorner < 0) {
                float dx = Math.max(-crop.left, Math.min(bitmap.getWidth() - crop.right, x - lastX));
                float dy = Math.max(-crop.top, Math.min(bitmap.getHeight() - crop.bottom, y - lastY));
                crop.offset(dx, dy);
            } else {
                resize(x, y);
            }
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void resize(float x, float y) {
        boolean left = dragCorner % 2 == 0, top = dragCorner < 2;
        float fixedX = left ? crop.right : crop.left, fixedY = top ? crop.bottom : crop.top;
        float min = 32 / scale;
        float w = Math.max(min, Math.min(Math.abs(x - fixedX), left ? fixedX : bitmap.getWidth() - fixedX));
        float h = Math.max(min, Math.min(Math.abs(y - fixedY), top ? fixedY : bitmap.getHeight() - fixedY));
        if (fixedAspectRatio) {
            h = w * aspectY / aspectX;
            float maxH = top ? fixedY : bitmap.getHeight() - fixedY;
            if (h > maxH) {
                h = maxH;
                w = h * aspectX / aspectY;
            }
        }
        crop.set(left ? fixedX - w : fixedX, top ? fixedY - h : fixedY, left ? fixedX : fixedX + w, top ? fixedY : fixedY + h);
    }
}
