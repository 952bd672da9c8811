/*
 * Works as one shared instance: getMusic and the setters read and write the chosen Music as JSON
 * through AppPreferences, while play, pause and release manage one MediaPlayer for the path played
 * last. The progress runnable runs on the main looper and keeps rescheduling itself only while
 * that player plays. path is non-null only while mediaPlayer exists, which isPlaying relies on.
 */
package player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valrerex.musicvideomaker.photomodule.music.bean.Music;

import java.io.File;

import app.util.AppPreferences;
import app.util.CrashReporter;

/**
 * The music of the music video, kept in the preferences with its start position, and the one
 * MediaPlayer that plays it or a song tried in the picker. Each start, pause and end, and every
 * PROGRESS_TIME ms while playing, posts a PlayEvent.
 */
public class MusicPlayer {

    private static final int PROGRESS_TIME = 100;
    private static final MusicPlayer instance = new MusicPlayer();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private MediaPlayer mediaPlayer;
    private String path;
    private String musicJson;
    private Music music;

    /**
     * Posts first, then reschedules only if still playing, so after a pause or the end one last
     * event goes out and the loop stops.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            new PlayEvent().post();
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                handler.postDelayed(this, PROGRESS_TIME);
            }
        }
    };

    public static MusicPlayer getInstance() {
        return instance;
    }

    /** The chosen music, or null when none is chosen or its file is gone. */
    public Music getMusic() {
        String json = AppPreferences.getInstance().getMusic();
        // Parses only when the stored JSON differs from the last seen string, so repeated calls
        // reuse the same Music object.
        if (!json.equals(musicJson)) {
            musicJson = json;
            music = TextUtils.isEmpty(json) ? null : gson.fromJson(json, Music.class);
        }
        // A stored music whose file no longer exists is reported as null but stays in the
        // preferences.
        return music != null && new File(music.getPath()).isFile() ? music : null;
    }

    public void setMusic(Music music) {
        // Choosing a music always resets its start to 0.
        music.setStartPosition(0);
        AppPreferences.getInstance().setMusic(gson.toJson(music));
    }

    public void setStartPosition(int startPosition) {
        Music music = getMusic();
        music.setStartPosition(startPosition);
        AppPreferences.getInstance().setMusic(gson.toJson(music));
    }

    /** Plays the file from position (ms). */
    public void play(String path, int position) {
        // Same path: the prepared player is reused and only seeked. A new path releases the old
        // player first.
        if (!path.equals(this.path)) {
            release();
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
            } catch (Exception e) {
                CrashReporter.logException(e);
                // On a failed prepare the new player is released and nothing plays; the old one is
                // already gone.
                release();
                return;
            }
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    new PlayEvent().post();
                }
            });
            this.path = path;
        }
        mediaPlayer.seekTo(position);
        mediaPlayer.start();
        // Removing pending callbacks before running keeps a single progress loop when play is
        // called repeatedly.
        handler.removeCallbacks(progress);
        progress.run();
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            new PlayEvent().post();
        }
    }

    public boolean isPlaying(String path) {
        return path != null && path.equals(this.path) && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            path = null;
            handler.removeCallbacks(progress);
        }
    }

    /** The file's length in ms, 0 when it can't be played. */
    public static int readDuration(String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            return player.getDuration();
        } catch (Exception e) {
            CrashReporter.logException(e);
            return 0;
        } finally {
            // Runs after the return value is computed, so the probe player is freed on success and
            // on failure.
            player.release();
        }
    }
}
