/*
 * Checks that text added in the music video editor goes on the preview, gets a time range from its
 * panel, and appears in the saved video only inside that range. Before each test the editor opens
 * on three cached photos, made visible so the sticker view has a size, and the text tool adds a
 * "HELLO" text sticker through its dialog. previewShowsText draws only the sticker layer and looks
 * for any painted pixel, and frames splits a saved AVI into its JPEG frames for this class and
 * MusicVideoActivityTest.
 */
package com.valrerex.musicvideomaker.musicvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.common.view.RangeSeekBar;
import com.valrerex.musicvideomaker.photomodule.text.TextFragment;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.valrerex.musicvideomaker.save.MusicVideoSaveActivity;
import com.xiaopo.flying.sticker.StickerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.StorageUtils;
import state.AppState;
import stickeritem.TextSticker;
import yd.SelectedPhotos;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h640dp")
public class MusicVideoTextTest {

    private MusicVideoActivity activity;
    private StickerView stickerView;

    @Before
    public void openEditor() throws Exception {
        // Editors of earlier tests stay registered on the default bus: start with a fresh one
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        AppState.getInstance().setMode(4);
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "text");
        SelectedPhotos.getInstance().clear();
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            SelectedPhotos.getInstance().add(new Photo(MusicVideoActivityTest.photo(folder, color)));
        }
        // visible attaches the window so views are measured; previewShowsText needs a non-zero
        // width and height to create its bitmap.
        activity = Robolectric.buildActivity(MusicVideoActivity.class).setup().visible().get();
        stickerView = activity.findViewById(R.id.sticker_view);
        MusicVideoActivityTest.waitFor(() -> ((ImageView) activity.findViewById(R.id.preview_view)).getDrawable() != null);
        activity.findViewById(R.id.text_tool_view).performClick();
        // The text tool opens a dialog; typing and confirming adds the text as the current
        // sticker.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text_view)).setText("HELLO");
        dialog.findViewById(R.id.confirm_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True when the sticker layer draws anything. */
    private boolean previewShowsText() {
        // Only the sticker view is drawn, onto a transparent bitmap, so any non-zero pixel is
        // drawn text and never the photo behind it.
        Bitmap bitmap = Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(), Bitmap.Config.ARGB_8888);
        stickerView.draw(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int pixel : pixels) {
            if (pixel != 0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void textToolPutsTheTextOnThePreviewAndOpensTheTextPanelWithTime() {
        TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
        assertEquals("HELLO", sticker.getText());
        // The new text starts selected, with TextFragment in the panel and its time button shown.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.panel_layout) instanceof TextFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.time_layout).getVisibility());
        assertTrue(previewShowsText());
    }

    @Test
    public void timeBarSetsWhenTheTextShowsInThePreviewAndTheSavedVideo() throws Exception {
        TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
        activity.findViewById(R.id.time_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RangeSeekBar bar = activity.findViewById(R.id.range_seek_bar);
        // the right thumb from the end to a sixth of the bar: 0 to about 1.5 s
        long time = SystemClock.uptimeMillis();
        // The down lands 5 px inside the right end to grab the right thumb; lifting at a sixth of
        // the width sets the end near 9000 / 6 = 1500 ms.
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, bar.getWidth() - 5, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, bar.getWidth() / 6f, 10, 0));
        assertEquals(1500, sticker.getEndTime(), 300);
        // Confirm deselects the text; at time 0 it is still in range and drawn.
        activity.findViewById(R.id.confirm_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, stickerView.getCurrentSticker());
        assertTrue(previewShowsText());

        activity.findViewById(R.id.play_pause_view).performClick();
        // After 2.5 s of playback the clock is past the 1.5 s end, so the layer draws nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        activity.findViewById(R.id.play_pause_view).performClick();
        assertFalse(previewShowsText());

        activity.findViewById(R.id.save_view).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        MusicVideoSaveActivity save = Robolectric.buildActivity(MusicVideoSaveActivity.class, next).setup().get();
        MusicVideoActivityTest.waitFor(() -> save.findViewById(R.id.video_view).getVisibility() == View.VISIBLE);
        File[] videos = new File(StorageUtils.getResultDirectory(4)).listFiles();
        // Sorted by path, the last file is read as the saved video.
        Arrays.sort(videos);
        List<byte[]> frames = frames(Files.readAllBytes(videos[videos.length - 1].toPath()));
        // 10 frames a second: the text is in the first photo's frames at 0.5 s, not at 2.5 s
        assertNotEquals(new String(frames.get(5), "ISO-8859-1"), new String(frames.get(25), "ISO-8859-1"));
        assertEquals(new String(frames.get(25), "ISO-8859-1"), new String(frames.get(28), "ISO-8859-1"));
    }

    /** The JPEG frames of the AVI file, in order. */
    static List<byte[]> frames(byte[] avi) {
        // Scans every byte for a "00dc" chunk id whose data begins with the JPEG start marker FF
        // D8, so only chunks holding a JPEG count. The four bytes after the id are the
        // little-endian length and the copy starts 8 bytes after the id; the bound i + 10 <
        // avi.length keeps reads up to i + 9 inside the array.
        List<byte[]> frames = new ArrayList<>();
        for (int i = 0; i + 10 < avi.length; i++) {
            if (avi[i] == '0' && avi[i + 1] == '0' && avi[i + 2] == 'd' && avi[i + 3] == 'c'
                    && avi[i + 8] == (byte) 0xff && avi[i + 9] == (byte) 0xd8) {
                int size = (avi[i + 4] & 255) | (avi[i + 5] & 255) << 8 | (avi[i + 6] & 255) << 16 | (avi[i + 7] & 255) << 24;
                frames.add(Arrays.copyOfRange(avi, i + 8, i + 8 + size));
            }
        }
        return frames;
    }
}
