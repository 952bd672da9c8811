/*
 * Drives the music video editor under Robolectric with native graphics, checking it through
 * preview pixels, list counts and time labels. Before each test, openEditor clears the default
 * EventBus, starts a new edit in mode 4, points external storage and the MediaStore provider at
 * one root, writes a red, a green and a blue 200 x 100 JPEG there, and opens the activity once the
 * preview has a picture. Tests click views and advance the main looper, and waitFor polls for
 * results that come from background work. The save tests read the written AVI back, using
 * MusicVideoTextTest.frames to split it into JPEG frames, while photo and waitFor are shared with
 * the sticker and text tests.
 */
package com.valrerex.musicvideomaker.musicvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.common.view.ExitEditDialog;
import com.valrerex.musicvideomaker.photocollage.CollageActivityTest;
import com.valrerex.musicvideomaker.photomodule.music.bean.Music;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.valrerex.musicvideomaker.rating.RatingToUnlockDialog;
import com.valrerex.musicvideomaker.save.MusicVideoSaveActivity;
import com.valrerex.musicvideomaker.save.view.DonutProgress;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreProvider;
import player.MusicPlayer;

import app.util.AppPreferences;
import app.util.StorageUtils;
import config.ProConfig;
import state.AppState;
import yd.SelectedPhotos;

/**
 * The touch coordinates, row positions and pixel checks below assume this 320 x 640 dp screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h640dp")
public class MusicVideoActivityTest {

    /**
     * The editor opened by openEditor; each test gets a new one.
     */
    private MusicVideoActivity activity;

    /** Picks a red, a green and a blue photo (twice as wide as high) and opens the editor. */
    @Before
    public void openEditor() throws Exception {
        // Editors of earlier tests stay registered on the default bus: start with a fresh one
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // The field is private, so access must be opened; setting it to null makes
        // EventBus.getDefault build a new bus on its next call.
        bus.setAccessible(true);
        bus.set(null, null);
        // Mode 4 is also the number passed to StorageUtils.getResultDirectory when the save tests
        // look for the written video.
        AppState.getInstance().setMode(4);
        // The ProConfig singleton outlives each test, so the edit starts fresh here, as resetEdit
        // does afterwards.
        ProConfig.getInstance().startNewEdit();
        // As on a device, the public folders sit in the external storage root, which the media
        // library stand-in and the file provider read.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // FileProvider keeps its path strategies per authority in this static cache; clearing it
        // makes the provider resolve paths against the new external root rather than a root cached
        // by an earlier test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        File root = Environment.getExternalStorageDirectory();
        // Queries to the MediaStore authority are answered by MediaStoreProvider from the files
        // under root.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreProvider(root));
        // SelectedPhotos is a singleton shared across tests, so it is emptied before the three
        // photos are added in the order red, green, blue.
        SelectedPhotos.getInstance().clear();
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            SelectedPhotos.getInstance().add(new Photo(photo(new File(root, "Pictures/Test"), color)));
        }
        // setup drives the activity through create, start and resume and makes it visible.
        activity = Robolectric.buildActivity(MusicVideoActivity.class).setup().get();
        // The preview loads off the main thread; a 0 pixel, or no drawable, means it is not ready,
        // so tests start only once the first photo shows.
        waitFor(() -> previewColor(360, 360) != 0);
    }

    @After
    public void resetEdit() {
        // Leaves the ProConfig singleton with a fresh edit, so settings changed here do not reach
        // the next test class.
        ProConfig.getInstance().startNewEdit();
    }

    /**
     * Writes a solid 200 x 100 JPEG (a 2:1 photo) and returns its path; the name is the colour in
     * hex, so Color.RED gives ffff0000.jpg, and a second call with the same folder and colour
     * overwrites that file. Quality 95 keeps the colour close enough for near.
     */
    static String photo(File folder, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        folder.mkdirs();
        File file = new File(folder, Integer.toHexString(color) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }

    /**
     * Polls up to 1000 times, idling the main looper before each 10 ms sleep so results posted
     * from background threads are delivered; after about ten seconds without success the final
     * assert fails the test instead of letting it hang.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The colour of the preview's picture at (x, y) of 720 x 720. */
    private int previewColor(int x, int y) {
        // The cast assumes the preview holds a BitmapDrawable; returning 0 when there is none is
        // what openEditor waits past. (360, 360) is the middle of the 720 x 720 picture and (360,
        // 40) lies near its top edge.
        BitmapDrawable drawable = (BitmapDrawable) ((android.widget.ImageView) activity.findViewById(R.id.preview_view)).getDrawable();
        return drawable == null ? 0 : drawable.getBitmap().getPixel(x, y);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each channel may differ by under 40, since JPEG compression, scaling and filters shift the
     * exact colour: red (255, 0, 0) matches (230, 20, 10) but not a red and green mix such as
     * (128, 128, 0).
     */
    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40 && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    @Test
    public void opensWithPhotosPlaysPausesAndScrubs() {
        RecyclerView list = activity.findViewById(R.id.photo_list_view);
        assertEquals(3, list.getAdapter().getItemCount());
        // Three photos give 00:09, so each lasts 3 s; the later checks of 00:12 for four photos
        // and 00:15 at 5 s each follow the same rule.
        assertEquals("00:09", text(R.id.end_time_view));
        assertTrue(near(Color.RED, previewColor(360, 360)));

        activity.findViewById(R.id.play_pause_view).performClick();
        // 3.5 s of playback passes the end of the first photo at 3 s, so the clock reads 00:03 and
        // the green photo shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("00:03", text(R.id.start_time_view));
        assertTrue(near(Color.GREEN, previewColor(360, 360)));
        activity.findViewById(R.id.play_pause_view).performClick();
        // While paused, two more seconds of looper time leave the clock where it was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:03", text(R.id.start_time_view));

        // Drag the list a photo and a half further: the third photo shows.
        long time = SystemClock.uptimeMillis();
        // The drag starts at x 300 and moves left in 20 px steps every 20 ms down to x 100, 200 px
        // in all.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, 30, 0));
        for (int x = 280; x >= 100; x -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time += 20, MotionEvent.ACTION_MOVE, x, 30, 0));
        }
        // Holding still at x 100 for a second before lifting leaves no fling speed at release, so
        // the list stops where the finger left it.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time += 1000, MotionEvent.ACTION_MOVE, 100, 30, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, 100, 30, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(near(Color.BLUE, previewColor(360, 360)));
        assertEquals("00:06", text(R.id.start_time_view));
    }

    @Test
    public void addsAndRemovesPhotos() throws Exception {
        activity.findViewById(R.id.add_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The add button opens a photo picker fragment in panel_layout; its grid is looked up
        // inside that fragment, not as the editor's own list with the same id.
        RecyclerView grid = activity.getSupportFragmentManager().findFragmentById(R.id.panel_layout).getView().findViewById(R.id.photo_list_view);
        // The grid fills in the background; with the three photos written under Pictures/Test it
        // ends up with four cells.
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        // A cell still loading its photo and bound again as the camera tile keeps the camera
        ImageView recycled = CollageActivityTest.gridCell(grid, 1, 0);
        ImageView loaded = CollageActivityTest.gridCell(grid, 1);
        waitFor(() -> loaded.getDrawable() instanceof BitmapDrawable);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(recycled.getDrawable() instanceof BitmapDrawable);
        // Clicking the second cell adds its photo, so the editor's list reaches four and the end
        // time grows to 00:12 (4 x 3 s).
        grid.getChildAt(1).performClick();
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.photo_list_view)).getAdapter().getItemCount() == 4);
        assertEquals("00:12", text(R.id.end_time_view));

        shadowOf(Looper.getMainLooper()).idle();
        // Deleting through the third cell takes a photo out again: three selected photos and
        // 00:09.
        grid.getChildAt(2).findViewById(R.id.delete_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, SelectedPhotos.getInstance().size());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.photo_list_view)).getAdapter().getItemCount());
        assertEquals("00:09", text(R.id.end_time_view));
    }

    @Test
    public void fitFillsTheSquareAndOriginalShowsTheWholePhoto() {
        // In the default mode the 200 x 100 photo is drawn 720 x 360, centred between y 180 and
        // 540, so y 40 lies in the white band above it.
        assertTrue(near(Color.WHITE, previewColor(360, 40)));
        activity.findViewById(R.id.fit_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Fill scales the photo to the full 720 height, covering the band so y 40 turns red;
        // Original brings the band back.
        activity.findViewById(R.id.fit_layout).performClick();
        assertTrue(near(Color.RED, previewColor(360, 40)));
        activity.findViewById(R.id.original_layout).performClick();
        assertTrue(near(Color.WHITE, previewColor(360, 40)));
        // Confirming closes the fit panel, so fit_layout is no longer in the view tree.
        activity.findViewById(R.id.confirm_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, activity.findViewById(R.id.fit_layout));
    }

    @Test
    public void filterColoursThePreviewAndProFilterAsksToUnlock() {
        activity.findViewById(R.id.filter_view).performClick();
        RecyclerView filters = activity.findViewById(R.id.filter_list_view);
        shadowOf(Looper.getMainLooper()).idle();
        // The second filter leaves red and green within 2 of each other in the middle pixel, a
        // grey result from the red photo.
        filters.getChildAt(1).performClick();
        int mono = previewColor(360, 360);
        assertEquals(Color.red(mono), Color.green(mono), 2);
        // Position 8 has no holder until scrolled to and laid out; tapping it opens the rating
        // dialog while the preview keeps the previous filter's colour.
        filters.scrollToPosition(8);
        shadowOf(Looper.getMainLooper()).idle();
        filters.findViewHolderForAdapterPosition(8).itemView.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingToUnlockDialog);
        assertEquals(mono, previewColor(360, 360));
    }

    @Test
    public void saveWritesTheVideoThenPlaysSharesAndGoesHome() throws Exception {
        // Every media player reports a 9000 ms length, so the music needs no real decoding.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(9000, 0));
        // A music of MP3 frames (128 kbit/s, 44.1 kHz) becomes the video's sound stream.
        File mp3 = new File(RuntimeEnvironment.getApplication().getCacheDir(), "music.mp3");
        // Each frame is 417 bytes with only its four header bytes set; 400 copies make a
        // 166,800-byte file.
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xff;
        frame[1] = (byte) 0xfb;
        frame[2] = (byte) 0x90;
        frame[3] = 0x64;
        try (FileOutputStream out = new FileOutputStream(mp3)) {
            for (int i = 0; i < 400; i++) {
                out.write(frame);
            }
        }
        // The music entry claims 10000 ms, longer than the 9 s video.
        MusicPlayer.getInstance().setMusic(new Music("music", 10000, mp3.getPath()));
        activity.findViewById(R.id.save_view).performClick();
        // Save starts MusicVideoSaveActivity; Robolectric records the intent without launching it,
        // so the test builds that activity from the intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        MusicVideoSaveActivity save = Robolectric.buildActivity(MusicVideoSaveActivity.class, next).setup().get();
        // The video view turns visible once saving has ended, when progress must be 100.
        waitFor(() -> save.findViewById(R.id.video_view).getVisibility() == View.VISIBLE);
        assertEquals(100, ((DonutProgress) save.findViewById(R.id.save_progress_view)).getProgress(), 0);
        assertEquals(View.INVISIBLE, save.findViewById(R.id.play_view).getVisibility());

        // The last file the result folder of mode 4 lists is read as the saved video.
        File[] videos = new File(StorageUtils.getResultDirectory(4)).listFiles();
        byte[] head = new byte[400];
        try (FileInputStream in = new FileInputStream(videos[videos.length - 1])) {
            in.read(head);
        }
        assertEquals("RIFF", new String(head, 0, 4));
        assertEquals("AVI ", new String(head, 8, 4));
        // In the AVI main header the total frame count sits at byte 48; 90 frames is 9 s at 10
        // frames a second.
        assertEquals(90, ByteBuffer.wrap(head, 48, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
        // ISO-8859-1 maps each byte to one char, and an "auds" stream header shows the music went
        // in as a sound stream.
        assertTrue(new String(head, "ISO-8859-1").contains("auds"));

        save.findViewById(R.id.other_layout).performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        // The share button starts a chooser; the send intent sits inside it as EXTRA_INTENT and
        // carries the video as EXTRA_STREAM.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(videos[videos.length - 1].getName()));

        // Home finishes both the save screen and the editor.
        save.findViewById(R.id.home_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(save.isFinishing());
        assertTrue(activity.isFinishing());
        // The music is cleared from the preferences so later tests start without it.
        AppPreferences.getInstance().setMusic("");
    }

    @Test
    public void photoTimeSetsTheLengthOfThePreviewAndTheSavedVideo() throws Exception {
        activity.findViewById(R.id.photo_time_tool_view).performClick();
        // At 5 s per photo the three photos last 00:15.
        CollageActivityTest.shadowSeek(activity.findViewById(R.id.photo_time_seek_bar), 5);
        assertEquals("5 s", text(R.id.photo_time_value_view));
        assertEquals("00:15", text(R.id.end_time_view));
        activity.findViewById(R.id.save_view).performClick();
        // The save screen is not built here, so completion is judged by ProConfig no longer
        // processing.
        waitFor(() -> !ProConfig.getInstance().isProcessing());
        File[] videos = new File(StorageUtils.getResultDirectory(4)).listFiles();
        List<byte[]> frames = MusicVideoTextTest.frames(Files.readAllBytes(videos[videos.length - 1].toPath()));
        // 15 s at 10 frames a second is 150 frames; frame 70 is at 7 s, inside the second photo's
        // 5 to 10 s.
        assertEquals(150, frames.size());
        // 7 s: the second photo
        assertTrue(near(Color.GREEN, BitmapFactory.decodeByteArray(frames.get(70), 0, frames.get(70).length).getPixel(360, 360)));
    }

    @Test
    public void transitionPassesFromEachPhotoToTheNextOverTheEndOfItsTime() {
        activity.findViewById(R.id.transition_tool_view).performClick();
        ViewGroup transitions = activity.findViewById(R.id.transition_list_layout);
        // fade: in the last half second of the first photo red and green are mixed
        transitions.getChildAt(1).performClick();
        activity.findViewById(R.id.play_pause_view).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2650));
        activity.findViewById(R.id.play_pause_view).performClick();
        int mixed = previewColor(360, 360);
        assertTrue(Color.red(mixed) > 40 && Color.green(mixed) > 40 && !near(Color.RED, mixed) && !near(Color.GREEN, mixed));
        // slide: green comes in from the right
        transitions.getChildAt(2).performClick();
        assertTrue(near(Color.RED, previewColor(360, 360)));
        assertTrue(near(Color.GREEN, previewColor(650, 360)));
        // none cuts
        transitions.getChildAt(0).performClick();
        assertTrue(near(Color.RED, previewColor(650, 360)));
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.transition_layout).getVisibility());
    }

    @Test
    public void backAsksBeforeLeaving() {
        // Back on the editor first asks through ExitEditDialog; only OK finishes the activity.
        activity.onBackPressed();
        ExitEditDialog dialog = (ExitEditDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok_view).performClick();
        assertTrue(activity.isFinishing());
    }

    private RecyclerView panelList(int id) {
        // Idling first lets a pending fragment transaction commit, so the panel fragment has a
        // view to search.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.panel_layout).getView().findViewById(id);
    }

    private static void tap(RecyclerView list, int position) {
        // Scrolling lets layout create the row's holder; the second idle delivers what the click
        // posts.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void frameAndBackgroundGoOnThePreview() throws Exception {
        android.widget.ImageView frameView = activity.findViewById(R.id.frame_view);
        activity.findViewById(R.id.frame_tool_view).performClick();
        // Frame 3 sets both the frame view and the ProConfig frame bitmap, possibly after a
        // background load, so waitFor is used.
        tap(panelList(R.id.frame_list_view), 3);
        waitFor(() -> frameView.getDrawable() != null && ProConfig.getInstance().getFrameBitmap() != null);
        // Frame 1 removes the frame from both the view and ProConfig.
        tap(panelList(R.id.frame_list_view), 1);
        waitFor(() -> frameView.getDrawable() == null);
        assertEquals(null, ProConfig.getInstance().getFrameBitmap());
        activity.onBackPressed();

        // a colour shows above and below the photo; back closes the colour panel, then the panel
        activity.findViewById(R.id.background_tool_view).performClick();
        // Background 3 opens the colour list; colour 7, 0xFF2196F3, then fills the band above the
        // photo at y 40.
        tap(panelList(R.id.background_list_view), 3);
        tap(panelList(R.id.color_list_view), 7);
        assertTrue(near(0xFF2196F3, previewColor(360, 40)));
        // The first back only hides the colour list; the second removes the whole panel.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.color_layout).getVisibility());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, activity.findViewById(R.id.color_layout));

        // opened again, the colour list is where it was left
        activity.findViewById(R.id.background_tool_view).performClick();
        // Reopened, tapping background 3 again shows the colour list with row 7 still bound, so
        // its scroll position was kept.
        panelList(R.id.background_list_view).findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(panelList(R.id.color_list_view).findViewHolderForAdapterPosition(7) != null);
    }
}
