/*
 * Checks that a sticker added in the music video editor appears in the saved video only from the
 * start time set in its time row. The test opens the editor on three cached photos, picks a
 * sticker from page 2 of the sticker pager, taps it on the preview to reach the time list on page
 * 0, drags that row's left thumb to the middle and saves. It then reads the AVI and decodes single
 * JPEG frames through frame, which counts "00dc" chunks.
 */
package com.valrerex.musicvideomaker.musicvideo;

import static com.valrerex.musicvideomaker.musicvideo.MusicVideoActivityTest.photo;
import static com.valrerex.musicvideomaker.musicvideo.MusicVideoActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.common.view.RangeSeekBar;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.util.StorageUtils;
import config.ProConfig;
import state.AppState;
import stickerpager.StickerPagerAdapter;
import yd.SelectedPhotos;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h640dp")
public class MusicVideoStickerTest {

    /**
     * Forces a 320 x 640 measure and layout on the list of the given pager page, so its rows get
     * holders even when the page is not on screen.
     */
    private static RecyclerView list(ViewPager pager, int page, int id) {
        RecyclerView list = ((StickerPagerAdapter) pager.getAdapter()).getItem(page).requireView().findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 640);
        return list;
    }

    /**
     * A down and an up at the same point and time, which the sticker view handles as a tap.
     */
    private static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The JPEG frames of the saved AVI, in order. */
    private static Bitmap frame(byte[] avi, int index) {
        // Finds the (index + 1)-th "00dc" chunk id, each search starting four bytes past the last
        // hit, so index 0 is the first chunk. The length comes little-endian from the three low
        // bytes after the id, which covers frames under 16 MB, and the JPEG starts 8 bytes after
        // the id.
        int at = 0;
        for (int i = 0; i <= index; i++) {
            at = new String(avi, StandardCharsets.ISO_8859_1).indexOf("00dc", at + 4);
        }
        int size = (avi[at + 4] & 0xff) | (avi[at + 5] & 0xff) << 8 | (avi[at + 6] & 0xff) << 16;
        return BitmapFactory.decodeByteArray(avi, at + 8, size);
    }

    @Test
    public void stickerShowsInTheVideoFromTheTimeSetInItsRow() throws Exception {
        // Editors of earlier tests stay registered on the default bus: start with a fresh one
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        AppState.getInstance().setMode(4);
        // Tab index 2 opens the sticker panel on page 2, where the sticker list is read below.
        ProConfig.getInstance().setStickerTabIndex(2);
        SelectedPhotos.getInstance().clear();
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photos");
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            SelectedPhotos.getInstance().add(new Photo(photo(folder, color)));
        }
        MusicVideoActivity activity = Robolectric.buildActivity(MusicVideoActivity.class).setup().get();
        StickerView stickerView = activity.findViewById(R.id.sticker_view);
        waitFor(() -> ((ImageView) activity.findViewById(R.id.preview_view)).getDrawable() != null);

        activity.findViewById(R.id.sticker_tool_view).performClick();
        // Gives the panel 600 ms of main looper time to build its pages before a list is looked
        // up.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        ViewPager pager = activity.findViewById(R.id.sticker_view_pager);
        // Clicking row 1 puts one sticker on the preview, the first in the sticker view's list.
        list(pager, 2, R.id.sticker_list_view).findViewHolderForAdapterPosition(1).itemView.performClick();
        Sticker sticker = stickerView.getStickers().get(0);

        // Tapping it on the preview turns the panel to the time list, its row selected.
        stickerView.unselectSticker();
        tap(stickerView, sticker.getCenter()[0], sticker.getCenter()[1]);
        ShadowLooper.idleMainLooper();
        assertEquals(0, pager.getCurrentItem());
        RecyclerView times = list(pager, 0, R.id.sticker_time_list_view);
        assertTrue(times.findViewHolderForAdapterPosition(0).itemView.isSelected());
        RangeSeekBar bar = times.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.range_seek_bar);
        // Dragging from x 0 to half the bar moves the start to about half the 9 s video: 4500 ms,
        // within 300 ms.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 10, 0));
        assertEquals(4500, sticker.getStartTime(), 300);

        activity.findViewById(R.id.save_view).performClick();
        File videos = new File(StorageUtils.getResultDirectory(4));
        waitFor(() -> !ProConfig.getInstance().isProcessing());
        File[] saved = videos.listFiles();
        byte[] avi = Files.readAllBytes(saved[saved.length - 1].toPath());
        // Before the start the red photo's middle is bare; later the blue square covers it.
        assertTrue(Color.red(frame(avi, 5).getPixel(360, 360)) > 200);
        assertTrue(Color.green(frame(avi, 65).getPixel(360, 360)) > 100);
    }
}
