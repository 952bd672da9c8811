/*
 * Runs the local music tab. init queries MediaStore audio for path, title and duration, newest
 * modified first, and keeps only rows whose path is an existing file. A tap plays or pauses, and
 * selecting hands the song to MusicPlayer, posts SelectMusicEvent and finishes. The file-manager
 * row opens ACTION_GET_CONTENT for audio. onActivityResult copies the chosen content into the
 * music folder under its display name, then selects it if it has a positive duration, or deletes
 * it and shows a toast.
 */
package presenter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.Toast;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.music.bean.Music;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.util.CrashReporter;
import app.util.StorageUtils;
import contract.SelectLocalMusicView;
import musicevent.SelectMusicEvent;
import player.MusicPlayer;

/**
 * The local tab: the device's songs from MediaStore, newest first, and a song taken from the
 * system file picker, which is copied into the music folder and used at once.
 */
public class SelectLocalMusicPresenter {

    /**
     * Request code matched in onActivityResult.
     */
    private static final int REQUEST_FILE = 1;

    private final SelectLocalMusicView view;
    private List<Music> musics = new ArrayList<>();

    public SelectLocalMusicPresenter(SelectLocalMusicView view) {
        this.view = view;
    }

    public void init() {
        // The column order here fixes the indexes 0, 1 and 2 read below.
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION};
        try (Cursor cursor = view.getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Audio.Media.DATE_MODIFIED + " DESC")) {
            // The null check also covers a query that returns no cursor.
            while (cursor != null && cursor.moveToNext()) {
                // Rows without a path, or whose path is no longer a file, are skipped.
                if (cursor.getString(0) != null && new File(cursor.getString(0)).isFile()) {
                    // Built as title, duration, path.
                    musics.add(new Music(cursor.getString(1), cursor.getInt(2), cursor.getString(0)));
                }
            }
        } catch (Exception e) {
            // Rows read before the failure stay in the list, which is still shown.
            CrashReporter.logException(e);
        }
        view.showMusicList(musics);
    }

    public void destroy() {
        for (Music music : musics) {
            if (MusicPlayer.getInstance().isPlaying(music.getPath())) {
                MusicPlayer.getInstance().pause();
            }
        }
    }

    /** Back on this page: the play buttons show what plays now. */
    public void resume() {
        view.refreshList();
    }

    public void onViewClicked(int id) {
        if (id == R.id.file_manager_layout) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("audio/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            view.startActivityForResult(intent, REQUEST_FILE);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, another request or a result without a URI does nothing.
        if (requestCode != REQUEST_FILE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // Fallback name when the provider gives no display name.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = view.getActivity().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
        // new File(name).getName() drops any directory part, so the copy always lands in the music
        // folder; an existing file with that name is overwritten.
        File file = new File(StorageUtils.getMusicDirectory(), new File(name).getName());
        try (InputStream in = view.getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        } catch (Exception e) {
            // A failed copy is only logged; the duration check below then decides what happens to
            // the file.
            CrashReporter.logException(e);
        }
        int duration = MusicPlayer.readDuration(file.getPath());
        // A duration of 0 or less is taken as an unplayable file, which is removed.
        if (duration <= 0) {
            file.delete();
            Toast.makeText(view.getActivity(), R.string.music_unsupported, Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: "song.mp3" gives "song"; ".mp3" has its dot at 0 and keeps the whole name, as
        // does a name with no dot.
        int dot = file.getName().lastIndexOf('.');
        select(new Music(dot > 0 ? file.getName().substring(0, dot) : file.getName(), duration, file.getPath()));
    }

    public void onItemClick(Music music) {
        // In this tab a row tap only plays or pauses; selecting needs the select button.
        onPlayClick(music);
    }

    public void onPlayClick(Music music) {
        if (MusicPlayer.getInstance().isPlaying(music.getPath())) {
            MusicPlayer.getInstance().pause();
        } else {
            MusicPlayer.getInstance().play(music.getPath(), 0);
        }
        view.refreshList();
    }

    public void onSelectClick(Music music) {
        select(music);
    }

    /**
     * Shared by the list's select button and the file picker's result.
     */
    private void select(Music music) {
        MusicPlayer.getInstance().setMusic(music);
        new SelectMusicEvent().post();
        view.finish();
    }
}
