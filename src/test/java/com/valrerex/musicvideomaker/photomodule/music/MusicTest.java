/*
 * Tests the music flow of MusicVideoActivity and the SelectMusicActivity picker. Before each test,
 * MaterialServer is started, its address goes into the "material.server" property and a
 * MediaStoreProvider over external storage is registered with the shadow content resolver.
 * tearDown restores the property, clears the saved music, releases MusicPlayer and clears the
 * selected photos. Each song is a copy of one MP3 registered with ShadowMediaPlayer as 4104 ms
 * long, so the expected times, start positions and byte offsets follow from that number. Cases
 * cover panel playback, setting a start on the waveform, that start in a saved video, cloud
 * download and its failure, the local tab and files from ACTION_GET_CONTENT.
 */
package com.valrerex.musicvideomaker.photomodule.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.masoudss.lib.WaveformSeekBar;
import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.musicvideo.MusicVideoActivity;
import com.valrerex.musicvideomaker.photomodule.music.bean.Music;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.util.AppPreferences;
import app.util.StorageUtils;
import config.ProConfig;
import materialserver.MaterialServer;
import mediastore.MediaStoreProvider;
import player.MusicPlayer;
import yd.SelectedPhotos;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    /**
     * Relative to the working directory. Every song is copied from this file, and its "/1/"
     * sibling is what the cloud download is compared with.
     */
    private static final String SONG = "stubs/materialserver/files/music/2/music.mp3";

    /**
     * Kept so tearDown can restore the property after failedDownloadCanBeTriedAgain points it at a
     * missing path.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        server = MaterialServer.start();
        System.setProperty("material.server", server);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreProvider(Environment.getExternalStorageDirectory()));
    }

    @After
    public void tearDown() {
        // Restored because one test changes it; otherwise later tests would use the missing path.
        System.setProperty("material.server", server);
        // An empty string clears the saved music choice between tests.
        AppPreferences.getInstance().setMusic("");
        MusicPlayer.getInstance().release();
        SelectedPhotos.getInstance().clear();
    }

    /** A real MP3 file at path, which the player (Robolectric's) knows to be 4104 ms long. */
    private static File putSong(String path) throws Exception {
        // The path is relative to external storage, so the MediaStore provider registered in setUp
        // covers it.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        // REPLACE_EXISTING lets two calls with the same path run without throwing.
        Files.copy(new File(SONG).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Registered so the shadow player knows this path as a 4104 ms song.
        playable(file);
        return file;
    }

    private static void playable(File file) {
        // MediaInfo(4104, 0): a duration of 4104 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(4104, 0));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Unlike CropActivityTest.waitFor, this one ends with an assertion, so a timeout after
        // about 5 s fails the test.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.call());
    }

    /** The music video editor with one photo, ready to play. */
    private static MusicVideoActivity openEditor() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "Pictures/photo.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 100 x 100 JPEG is enough for the editor to load a preview.
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        SelectedPhotos.getInstance().add(new Photo(photo.getPath()));
        MusicVideoActivity editor = Robolectric.buildActivity(MusicVideoActivity.class).setup().get();
        ImageView preview = editor.findViewById(R.id.preview_view);
        // Done once the preview holds a decoded bitmap; until then the editor is not ready to
        // play.
        waitFor(() -> preview.getDrawable() instanceof BitmapDrawable);
        return editor;
    }

    /** Opens the music panel from the editor's tool bar and returns its view. */
    private static View openPanel(MusicVideoActivity editor) {
        editor.findViewById(R.id.music_view).performClick();
        ShadowLooper.idleMainLooper();
        // The panel is whatever fragment now sits in panel_layout; requireView throws if it has no
        // view.
        return editor.getSupportFragmentManager().findFragmentById(R.id.panel_layout).requireView();
    }

    private static SelectMusicActivity openPicker() {
        SelectMusicActivity picker = Robolectric.buildActivity(SelectMusicActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return picker;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position, int id) {
        // Idles first so pending adapter changes are laid out before the row is looked up.
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * DOWN and UP at the same x, y 10 and the same time make a tap at x.
     */
    private static void drag(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void panelShowsTheMusicAndPlaysIt() throws Exception {
        File song = putSong("Music/Song.mp3");
        MusicPlayer.getInstance().setMusic(new Music("Song", 4104, song.getPath()));
        MusicVideoActivity editor = openEditor();
        View panel = openPanel(editor);
        assertEquals("Song", text(panel, R.id.name_view));
        // 4104 ms is shown as whole seconds: 0:04.
        assertEquals("0:04", text(panel, R.id.duration_time_view));
        assertEquals("0:00", text(panel, R.id.start_time_view));
        WaveformSeekBar waveform = panel.findViewById(R.id.waveform_seek_bar);
        // Waits until the waveform has been sampled from the file, more than 100 points.
        waitFor(() -> waveform.getSample() != null && waveform.getSample().length > 100);

        panel.findViewById(R.id.play_pause_view).performClick();
        assertTrue(MusicPlayer.getInstance().isPlaying(song.getPath()));
        // Advancing the looper clock 1500 ms moves playback on; 1.5 s shows as "0:01".
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals("0:01", text(panel, R.id.current_time_view));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.current_time_layout).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.mask_view).getVisibility());

        panel.findViewById(R.id.play_pause_view).performClick();
        assertFalse(MusicPlayer.getInstance().isPlaying(song.getPath()));
        assertEquals(View.INVISIBLE, panel.findViewById(R.id.current_time_layout).getVisibility());
        panel.findViewById(R.id.confirm_view).performClick();
        ShadowLooper.idleMainLooper();
        // Confirm removes the panel fragment from panel_layout.
        assertNull(editor.getSupportFragmentManager().findFragmentById(R.id.panel_layout));
    }

    @Test
    public void dragOnTheWaveformSetsWhereTheVideosMusicStarts() throws Exception {
        File song = putSong("Music/Song.mp3");
        MusicPlayer.getInstance().setMusic(new Music("Song", 4104, song.getPath()));
        MusicVideoActivity editor = openEditor();
        View panel = openPanel(editor);
        WaveformSeekBar waveform = panel.findViewById(R.id.waveform_seek_bar);
        // Worked value: a tap at half the width gives 4104 / 2 = 2052 ms, shown as "0:02".
        drag(waveform, waveform.getWidth() / 2F);
        assertEquals(2052, MusicPlayer.getInstance().getMusic().getStartPosition());
        assertEquals("0:02", text(panel, R.id.start_time_view));
        // The start label follows the touch x, within 1 px.
        assertEquals(waveform.getWidth() / 2F, panel.findViewById(R.id.start_time_layout).getX(), 1);

        // The preview plays the music from there.
        editor.findViewById(R.id.play_pause_view).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(MusicPlayer.getInstance().isPlaying(song.getPath()));
        // Playback must begin at or after the chosen start.
        assertTrue(MusicPlayer.getInstance().getCurrentPosition() >= 2052);
        editor.findViewById(R.id.play_pause_view).performClick();
        assertFalse(MusicPlayer.getInstance().isPlaying(song.getPath()));
    }

    @Test
    public void savedVideoCarriesTheMusicFromItsStart() throws Exception {
        File song = putSong("Music/Song.mp3");
        MusicPlayer.getInstance().setMusic(new Music("Song", 4104, song.getPath()));
        // The start is set straight on the player, with no panel involved.
        MusicPlayer.getInstance().setStartPosition(2052);
        MusicVideoActivity editor = openEditor();
        editor.findViewById(R.id.save_view).performClick();
        File folder = new File(StorageUtils.getResultDirectory(4));
        // Waits for exactly one file in the result folder and for processing to end.
        waitFor(() -> folder.list().length == 1 && !ProConfig.getInstance().isProcessing());

        byte[] video = Files.readAllBytes(folder.listFiles()[0].toPath());
        byte[] music = Files.readAllBytes(song.toPath());
        // Finds the first chunk tagged "01wb" in the saved video; its data starts 8 bytes on, past
        // the 4-byte tag and the 4 bytes after it.
        int chunk = indexOf(video, "01wb".getBytes(), 0) + 8;
        // The first 16 bytes of that chunk are looked up in the source MP3. If they are not found,
        // -1 fails the range check below.
        int offset = indexOf(music, Arrays.copyOfRange(video, chunk, chunk + 16), 0);
        // 16 kbit/s: 2052 ms are 4104 bytes, to the next whole MP3 frame (72 bytes).
        assertTrue(offset >= 4104 - 4 && offset < 4104 + 72);
    }

    /**
     * Plain search that copies each window of data and compares it with part. It returns the first
     * match at or after from, or -1; if part is longer than data the loop never runs.
     */
    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i <= data.length - part.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(data, i, i + part.length), part)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void cloudSongIsDownloadedPlayedAndUsedInTheEditor() throws Exception {
        MusicVideoActivity editor = openEditor();
        View panel = openPanel(editor);
        // With no music set, the panel shows the music_none string.
        assertEquals(editor.getString(R.string.music_none), text(panel, R.id.name_view));
        panel.findViewById(R.id.music_layout).performClick();
        // The picker the panel started is rebuilt from its intent, since Robolectric does not
        // launch it.
        Intent intent = shadowOf(editor).getNextStartedActivity();
        SelectMusicActivity picker = Robolectric.buildActivity(SelectMusicActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.select_cloud_music_list_view);
        // The cloud list has three songs from the material server.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Morning Walk", ((TextView) row(list, 0, R.id.name_view)).getText().toString());
        // The select button stays hidden until the song is downloaded.
        assertEquals(View.GONE, row(list, 0, R.id.select_view).getVisibility());

        row(list, 0, R.id.download_view).performClick();
        File file = new File(StorageUtils.getMusicDirectory(), "1.mp3");
        // The download is saved as "1.mp3" in the music directory; the test waits for both the
        // file and the select button.
        waitFor(() -> file.isFile() && row(list, 0, R.id.select_view).getVisibility() == View.VISIBLE);
        assertEquals(new File(SONG.replace("/2/", "/1/")).length(), file.length());
        // Registered so the shadow player can play the downloaded file.
        playable(file);
        row(list, 0, R.id.play_view).performClick();
        assertTrue(MusicPlayer.getInstance().isPlaying(file.getPath()));

        row(list, 0, R.id.select_view).performClick();
        // Selecting finishes the picker; idling lets the editor's panel show the new name.
        assertTrue(picker.isFinishing());
        ShadowLooper.idleMainLooper();
        assertEquals("Morning Walk", text(panel, R.id.name_view));
        editor.findViewById(R.id.play_pause_view).performClick();
        assertTrue(MusicPlayer.getInstance().isPlaying(file.getPath()));
    }

    @Test
    public void failedDownloadCanBeTriedAgain() throws Exception {
        // Pointing the server at a missing path makes the download fail.
        System.setProperty("material.server", server + "/missing");
        SelectMusicActivity picker = openPicker();
        RecyclerView list = picker.findViewById(R.id.select_cloud_music_list_view);
        row(list, 1, R.id.download_view).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(picker.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        // The download button is enabled again so the user can retry, and no 2.mp3 is left behind.
        assertTrue(row(list, 1, R.id.download_view).isEnabled());
        assertFalse(new File(StorageUtils.getMusicDirectory(), "2.mp3").exists());
    }

    @Test
    public void localTabListsTheDeviceSongsAndTakesOne() throws Exception {
        File song = putSong("Music/Song.mp3");
        // a cloud song downloaded to the app's own folder, as on a device, stays out
        putSong("Android/data/com.sunfire.photoeditor.collagemaker/files/Music/1.mp3");
        SelectMusicActivity picker = openPicker();
        RecyclerView list = picker.findViewById(R.id.select_local_music_list_view);
        // Only Music/Song.mp3 is listed.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("0:04", ((TextView) row(list, 0, R.id.duration_view)).getText().toString());
        row(list, 0, R.id.play_view).performClick();
        assertTrue(MusicPlayer.getInstance().isPlaying(song.getPath()));

        row(list, 0, R.id.select_view).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(song.getPath(), MusicPlayer.getInstance().getMusic().getPath());
    }

    @Test
    public void fileFromThePickerIsCopiedAndUsed() throws Exception {
        File picked = putSong("Download/Party.mp3");
        // The copy's path in the music directory is registered before it exists, so the shadow
        // player can play it once copied.
        playable(new File(StorageUtils.getMusicDirectory(), "Party.mp3"));
        SelectMusicActivity picker = openPicker();
        picker.findViewById(R.id.file_manager_layout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // Delivers a file Uri as the picker request's result.
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(picker.isFinishing());
        Music music = MusicPlayer.getInstance().getMusic();
        // The name is the file name without its ".mp3": "Party".
        assertEquals("Party", music.getName());
        assertEquals(4104, music.getDuration());
        // The copy must match the picked file byte for byte.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(new File(music.getPath()).toPath()));
    }

    @Test
    public void emptyLibraryAndUnplayableFileFromThePicker() throws Exception {
        File picked = new File(Environment.getExternalStorageDirectory(), "Download/notes.txt");
        picked.getParentFile().mkdirs();
        Files.write(picked.toPath(), "not music".getBytes());
        SelectMusicActivity picker = openPicker();
        // empty_layout is looked up in the local list's parent page.
        View localPage = (View) picker.findViewById(R.id.select_local_music_list_view).getParent();
        assertEquals(View.VISIBLE, localPage.findViewById(R.id.empty_layout).getVisibility());

        picker.findViewById(R.id.file_manager_layout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // A text file is rejected: the picker stays open, shows the unsupported toast, sets no
        // music and copies nothing.
        assertFalse(picker.isFinishing());
        assertEquals(picker.getString(R.string.music_unsupported), ShadowToast.getTextOfLatestToast());
        assertNull(MusicPlayer.getInstance().getMusic());
        assertFalse(new File(StorageUtils.getMusicDirectory(), "notes.txt").exists());
    }
}
