package com.valrerex.musicvideomaker.photomodule.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.masoudss.lib.WaveformSeekBar;
import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.music.bean.Music;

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
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

import app.util.AppPreferences;
import app.util.StorageUtils;
import materialserver.MaterialServer;
import mediastore.MediaStoreProvider;
import player.MusicPlayer;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    private static final String SONG = "stubs/materialserver/files/music/2/music.mp3";

    private String server;

    @Before
    public void setUp() throws Exception {
        server = MaterialServer.start();
        System.setProperty("material.server", server);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreProvider(Environment.getExternalStorageDirectory()));
    }

    @After
    public void tearDown() {
        AppPreferences.getInstance().setMusic("");
        MusicPlayer.getInstance().release();
    }

    /** A real MP3 file at path, which the player (Robolectric's) knows to be 4104 ms long. */
    private static File putSong(File file) throws Exception {
        file.getParentFile().mkdirs();
        Files.copy(new File(SONG).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        playable(file);
        return file;
    }

    private static void playable(File file) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(4104, 0));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.call());
    }

    /** The panel in a plain host, on the back stack as an editor opens its panels. */
    private static FragmentActivity openPanel() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MusicFragment.newInstance()).addToBackStack(null).commit();
        ShadowLooper.idleMainLooper();
        return host;
    }

    private static SelectMusicActivity openPicker(FragmentActivity host) {
        host.findViewById(R.id.music_layout).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        SelectMusicActivity picker = Robolectric.buildActivity(SelectMusicActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return picker;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position, int id) {
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void panelShowsTheMusicAndPlaysIt() throws Exception {
        File song = putSong(new File(Environment.getExternalStorageDirectory(), "Music/Song.mp3"));
        MusicPlayer.getInstance().setMusic(new Music("Song", 4104, song.getPath()));
        FragmentActivity host = openPanel();
        assertEquals("Song", text(host, R.id.name_view));
        assertEquals("0:04", text(host, R.id.duration_time_view));
        assertEquals("0:00", text(host, R.id.start_time_view));
        WaveformSeekBar waveform = host.findViewById(R.id.waveform_seek_bar);
        waitFor(() -> waveform.getSample() != null && waveform.getSample().length > 100);

        host.findViewById(R.id.play_pause_view).performClick();
        assertTrue(MusicPlayer.getInstance().isPlaying(song.getPath()));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals("0:01", text(host, R.id.current_time_view));
        assertEquals(View.VISIBLE, host.findViewById(R.id.current_time_layout).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.mask_view).getVisibility());

        host.findViewById(R.id.play_pause_view).performClick();
        assertFalse(MusicPlayer.getInstance().isPlaying(song.getPath()));
        assertEquals(View.INVISIBLE, host.findViewById(R.id.current_time_layout).getVisibility());
        host.findViewById(R.id.confirm_view).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, host.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void dragOnTheWaveformSetsTheStart() throws Exception {
        File song = putSong(new File(Environment.getExternalStorageDirectory(), "Music/Song.mp3"));
        MusicPlayer.getInstance().setMusic(new Music("Song", 4104, song.getPath()));
        FragmentActivity host = openPanel();
        WaveformSeekBar waveform = host.findViewById(R.id.waveform_seek_bar);
        float x = waveform.getWidth() / 2F;
        long now = SystemClock.uptimeMillis();
        waveform.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        waveform.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals(2052, MusicPlayer.getInstance().getMusic().getStartPosition());
        assertEquals("0:02", text(host, R.id.start_time_view));
        assertEquals(x, host.findViewById(R.id.start_time_layout).getX(), 1);

        host.findViewById(R.id.play_pause_view).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(MusicPlayer.getInstance().getCurrentPosition() >= 2052);
    }

    @Test
    public void cloudSongIsDownloadedPlayedAndUsed() throws Exception {
        FragmentActivity host = openPanel();
        assertEquals(host.getString(R.string.music_none), text(host, R.id.name_view));
        SelectMusicActivity picker = openPicker(host);
        RecyclerView list = picker.findViewById(R.id.select_cloud_music_list_view);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Morning Walk", ((TextView) row(list, 0, R.id.name_view)).getText().toString());
        assertEquals(View.GONE, row(list, 0, R.id.select_view).getVisibility());

        row(list, 0, R.id.download_view).performClick();
        File file = new File(StorageUtils.getMusicDirectory(), "1.mp3");
        waitFor(() -> file.isFile() && row(list, 0, R.id.select_view).getVisibility() == View.VISIBLE);
        assertEquals(new File(SONG.replace("/2/", "/1/")).length(), file.length());
        playable(file);
        row(list, 0, R.id.play_view).performClick();
        assertTrue(MusicPlayer.getInstance().isPlaying(file.getPath()));

        row(list, 0, R.id.select_view).performClick();
        assertTrue(picker.isFinishing());
        ShadowLooper.idleMainLooper();
        assertEquals("Morning Walk", MusicPlayer.getInstance().getMusic().getName());
        assertEquals("Morning Walk", text(host, R.id.name_view));
    }

    @Test
    public void failedDownloadCanBeTriedAgain() throws Exception {
        System.setProperty("material.server", server + "/missing");
        SelectMusicActivity picker = openPicker(openPanel());
        RecyclerView list = picker.findViewById(R.id.select_cloud_music_list_view);
        row(list, 1, R.id.download_view).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(picker.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(row(list, 1, R.id.download_view).isEnabled());
        assertFalse(new File(StorageUtils.getMusicDirectory(), "2.mp3").exists());
    }

    @Test
    public void localTabListsTheDeviceSongsAndTakesOne() throws Exception {
        File song = putSong(new File(Environment.getExternalStorageDirectory(), "Music/Song.mp3"));
        SelectMusicActivity picker = openPicker(openPanel());
        RecyclerView list = picker.findViewById(R.id.select_local_music_list_view);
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
        File picked = new File(Environment.getExternalStorageDirectory(), "Download/Party.mp3");
        picked.getParentFile().mkdirs();
        Files.copy(new File(SONG).toPath(), picked.toPath());
        playable(new File(StorageUtils.getMusicDirectory(), "Party.mp3"));
        SelectMusicActivity picker = openPicker(openPanel());
        picker.findViewById(R.id.file_manager_layout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(picker.isFinishing());
        assertEquals("Party", MusicPlayer.getInstance().getMusic().getName());
        assertEquals(4104, MusicPlayer.getInstance().getMusic().getDuration());
    }

    @Test
    public void emptyLibraryAndUnplayableFileFromThePicker() throws Exception {
        File picked = new File(Environment.getExternalStorageDirectory(), "Download/notes.txt");
        picked.getParentFile().mkdirs();
        Files.write(picked.toPath(), "not music".getBytes());
        SelectMusicActivity picker = openPicker(openPanel());
        View localPage = (View) picker.findViewById(R.id.select_local_music_list_view).getParent();
        assertEquals(View.VISIBLE, localPage.findViewById(R.id.empty_layout).getVisibility());
        picker.findViewById(R.id.file_manager_layout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertFalse(picker.isFinishing());
        assertEquals(picker.getString(R.string.music_unsupported), ShadowToast.getTextOfLatestToast());
        assertNull(MusicPlayer.getInstance().getMusic());
        assertFalse(new File(StorageUtils.getMusicDirectory(), "notes.txt").exists());
    }
}
