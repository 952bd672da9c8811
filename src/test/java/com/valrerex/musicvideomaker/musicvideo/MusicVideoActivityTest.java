package com.valrerex.musicvideomaker.musicvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.common.view.ExitEditDialog;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import state.AppState;
import yd.SelectedPhotos;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicVideoActivityTest {

    private MusicVideoActivity activity;

    /** Picks a red, a green and a blue photo (twice as wide as high) and opens the editor. */
    @Before
    public void openEditor() throws Exception {
        AppState.getInstance().setMode(4);
        SelectedPhotos.getInstance().clear();
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            SelectedPhotos.getInstance().add(new Photo(photo(color)));
        }
        activity = Robolectric.buildActivity(MusicVideoActivity.class).setup().get();
        waitFor(() -> previewColor(360, 360) != 0);
    }

    static String photo(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The colour of the preview's picture at (x, y) of 720 x 720. */
    private int previewColor(int x, int y) {
        BitmapDrawable drawable = (BitmapDrawable) ((android.widget.ImageView) activity.findViewById(R.id.preview_view)).getDrawable();
        return drawable == null ? 0 : drawable.getBitmap().getPixel(x, y);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40 && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    @Test
    public void opensWithPhotosPlaysPausesAndScrubs() {
        RecyclerView list = activity.findViewById(R.id.photo_list_view);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("00:09", text(R.id.end_time_view));
        assertTrue(near(Color.RED, previewColor(360, 360)));

        activity.findViewById(R.id.play_pause_view).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("00:03", text(R.id.start_time_view));
        assertTrue(near(Color.GREEN, previewColor(360, 360)));
        activity.findViewById(R.id.play_pause_view).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:03", text(R.id.start_time_view));

        // Drag the list a photo and a half further: the third photo shows.
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, 30, 0));
        for (int x = 280; x >= 100; x -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time += 20, MotionEvent.ACTION_MOVE, x, 30, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time += 1000, MotionEvent.ACTION_MOVE, 100, 30, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, 100, 30, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(near(Color.BLUE, previewColor(360, 360)));
        assertEquals("00:06", text(R.id.start_time_view));
    }

    @Test
    public void backAsksBeforeLeaving() {
        activity.onBackPressed();
        ExitEditDialog dialog = (ExitEditDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok_view).performClick();
        assertTrue(activity.isFinishing());
    }
}
