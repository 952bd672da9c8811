/*
 * Helpers for panel tests. openCollage clears the selected photos and ratio, writes a 300 x 300
 * PNG filled with grey rgb(100, 100, 100) to the cache directory, selects only that file and
 * builds a visible CollageActivity. click and swipe drain the main looper after their input, and
 * waitFor drains it while it polls, so posted work runs before the caller asserts. pixel renders a
 * view into a fresh bitmap and reads one colour.
 */
package com.valrerex.musicvideomaker.photomodule;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valrerex.musicvideomaker.photocollage.CollageActivity;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import config.ProConfig;
import state.AppState;
import yd.SelectedPhotos;

/**
 * Opens the collage editor on one grey photo, and touches and reads views as a user sees them.
 */
public class PanelTestSupport {

    public static CollageActivity openCollage() throws Exception {
        // Cleared first so photos or a ratio set by an earlier test do not carry into this editor.
        SelectedPhotos.getInstance().clear();
        ProConfig.getInstance().setRatio(null);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Grey 100 on every channel is the value other tests expect where nothing covers the
        // photo.
        bitmap.eraseColor(Color.rgb(100, 100, 100));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "panel_photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SelectedPhotos.getInstance().add(new Photo(file.getPath()));
        AppState.getInstance().setMode(1);
        CollageActivity activity = Robolectric.buildActivity(CollageActivity.class).setup().visible().get();
        // Lets layout and any posted loading finish before the activity is returned.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A finger drawn along the points, given as x, y pairs.
     */
    public static void swipe(View view, float... points) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        // Points come in x, y pairs, so i steps by 2 and needs an even count of at least two
        // values. With a single pair, as in swipe(cell, 30, 30), no MOVE is sent and the gesture
        // is a tap: DOWN and UP at the same point.
        for (int i = 2; i < points.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i, MotionEvent.ACTION_MOVE, points[i], points[i + 1], 0));
        }
        // The UP time, now + points.length, always comes after the last MOVE, whose time is at
        // most now + length - 2.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + points.length, MotionEvent.ACTION_UP,
                points[points.length - 2], points[points.length - 1], 0));
        ShadowLooper.idleMainLooper();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms each, about 5 s. The assertion after the loop makes a timeout
        // fail the test rather than pass silently.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    public static int pixel(View view, int x, int y) {
        // The view must already be laid out, because Bitmap.createBitmap throws for a width or
        // height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }
}
