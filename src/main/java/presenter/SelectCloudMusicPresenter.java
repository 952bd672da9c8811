/*
 * Runs the cloud music tab. init parses the bundled catalogue into Music items with Gson and marks
 * each one as downloaded when its file already exists in the music folder. A click plays a
 * downloaded song or otherwise starts its download. Each DownloadTask is kept in downloadTasks so
 * that destroy can cancel it, and its status moves from not downloaded to downloading, then to
 * downloaded or back on failure, with the list refreshed at every step. Selecting a downloaded
 * song hands it to the MusicPlayer singleton, posts SelectMusicEvent and finishes.
 */
package presenter;

import android.widget.Toast;

import com.google.gson.Gson;
import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.music.bean.Music;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.CrashReporter;
import app.util.StorageUtils;
import contract.SelectCloudMusicView;
import download.DownloadTask;
import musicevent.SelectMusicEvent;
import player.MusicPlayer;

/**
 * The cloud tab: the songs of the catalogue (assets S/M/X.json), each downloaded from the material
 * server into the music folder before it can be played or used.
 */
public class SelectCloudMusicPresenter {

    private final SelectCloudMusicView view;
    /**
     * Every task started here is kept in this list and none is removed.
     */
    private final List<DownloadTask> downloadTasks = new ArrayList<>();
    /**
     * Starts empty, so a failed parse shows an empty list rather than failing on null.
     */
    private List<Music> musics = new ArrayList<>();

    public SelectCloudMusicPresenter(SelectCloudMusicView view) {
        this.view = view;
    }

    public void init() {
        try (Reader reader = new InputStreamReader(view.getActivity().getAssets().open("S/M/X.json"))) {
            // Copied into an ArrayList because Arrays.asList is fixed-size; if reading or parsing
            // fails the exception is logged and the list stays empty.
            musics = new ArrayList<>(Arrays.asList(new Gson().fromJson(reader, Music[].class)));
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
        for (Music music : musics) {
            // The same name the download is saved under, so songs downloaded on an earlier visit
            // count as downloaded.
            File file = new File(getFilePath(music));
            if (file.isFile()) {
                music.setPath(file.getPath());
                music.setStatus(Music.STATUS_DOWNLOADED);
            }
        }
        view.showMusicList(musics);
    }

    public void destroy() {
        for (DownloadTask task : downloadTasks) {
            task.cancel();
        }
        for (Music music : musics) {
            // Pauses only when one of this tab's songs is playing, so playback started elsewhere
            // is left alone.
            if (MusicPlayer.getInstance().isPlaying(music.getPath())) {
                MusicPlayer.getInstance().pause();
            }
        }
    }

    /** Back on this page: the play buttons show what plays now. */
    public void resume() {
        view.refreshList();
    }

    public void onItemClick(Music music) {
        if (music.getStatus() == Music.STATUS_DOWNLOADED) {
            onPlayClick(music);
        } else {
            onDownloadClick(music);
        }
    }

    public void onPlayClick(Music music) {
        if (MusicPlayer.getInstance().isPlaying(music.getPath())) {
            MusicPlayer.getInstance().pause();
        } else {
            // Playback starts from position 0.
            MusicPlayer.getInstance().play(music.getPath(), 0);
        }
        view.refreshList();
    }

    public void onDownloadClick(final Music music) {
        // Repeat taps while a song is downloading, or after it is done, are ignored.
        if (music.getStatus() != Music.STATUS_NOT_DOWNLOADED) {
            return;
        }
        music.setStatus(Music.STATUS_DOWNLOADING);
        view.refreshList();
        // Downloaded under another name first, so that a cut download is never taken for the song.
        DownloadTask task = new DownloadTask(music.getUrl(), getFilePath(music) + ".download", new DownloadTask.DownloadCallback() {
            @Override
            public void onFailed() {
                music.setStatus(Music.STATUS_NOT_DOWNLOADED);
                view.refreshList();
                Toast.makeText(view.getActivity(), R.string.download_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String path) {
                // The callback gets the temporary file's path, which is renamed to the final name.
                File file = new File(getFilePath(music));
                new File(path).renameTo(file);
                music.setPath(file.getPath());
                music.setStatus(Music.STATUS_DOWNLOADED);
                view.refreshList();
            }
        });
        downloadTasks.add(task);
        task.start();
    }

    public void onSelectClick(Music music) {
        // Songs that are not downloaded cannot be selected.
        if (music.getStatus() == Music.STATUS_DOWNLOADED) {
            MusicPlayer.getInstance().setMusic(music);
            new SelectMusicEvent().post();
            view.finish();
        }
    }

    private static String getFilePath(Music music) {
        // Example: a song with id 12 maps to the music folder plus "/12.mp3".
        return StorageUtils.getMusicDirectory() + File.separator + music.getId() + ".mp3";
    }
}
