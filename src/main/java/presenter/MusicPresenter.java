/*
 * Keeps the music panel in step with the shared MusicPlayer. showMusic copies the player's current
 * Music into the field and fills in the name, cover, waveform and start label. onPlayEvent redraws
 * the play state and playback mask from the player's position. After a start change the field is
 * read back from the player, so the start shown is the one the player holds.
 */
package presenter;

import android.view.View;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.music.SelectMusicActivity;
import com.valrerex.musicvideomaker.photomodule.music.bean.Music;

import contract.MusicView;
import musicevent.SelectMusicStartPositionEvent;
import photoevent.PausePreviewEvent;
import player.MusicPlayer;

/**
 * The music panel: shows the chosen music, lets the waveform set where the video's music starts,
 * and plays the music from there. Progress values are 0..100 of the music's length.
 */
public class MusicPresenter {

    private final MusicView view;
    /**
     * Null when the player has no music. Every reader either checks this or is reached only
     * through a non-null branch or isPlaying.
     */
    private Music music;

    public MusicPresenter(MusicView view) {
        this.view = view;
    }

    public void init() {
        showMusic();
    }

    /** The panel closes: the music it plays stops. */
    public void destroy() {
        if (isPlaying()) {
            MusicPlayer.getInstance().pause();
        }
    }

    public void onViewClicked(int id) {
        if (id == R.id.confirm_view) {
            view.getActivity().onBackPressed();
        } else if (id == R.id.music_layout) {
            SelectMusicActivity.start(view.getActivity());
        } else if (id == R.id.play_pause_view) {
            // With no music chosen, the play button opens the music chooser instead of playing.
            if (music == null) {
                SelectMusicActivity.start(view.getActivity());
            } else if (isPlaying()) {
                MusicPlayer.getInstance().pause();
            } else {
                // PausePreviewEvent goes out before the music starts from its stored start
                // position.
                new PausePreviewEvent().post();
                MusicPlayer.getInstance().play(music.getPath(), music.getStartPosition());
            }
        }
    }

    /** A drag on the waveform moves the start; setWaveformProgress's own calls are left out. */
    public void onProgressChanged(float progress, boolean fromUser) {
        if (!fromUser || music == null) {
            return;
        }
        // Playback stops before the start moves. E.g. a 200000 ms track dragged to 25 gets a start
        // of 50000 ms.
        MusicPlayer.getInstance().pause();
        MusicPlayer.getInstance().setStartPosition((int) (music.getDuration() * progress / 100));
        // The Music is read back from the player; showStart then takes the start time from it.
        music = MusicPlayer.getInstance().getMusic();
        showStart();
        new SelectMusicStartPositionEvent().post();
    }

    public void onPlayEvent() {
        boolean playing = isPlaying();
        view.setPlayPauseImage(playing ? R.drawable.music_video_pause : R.drawable.music_video_play);
        // The mask and the current-time label show only while playing. INVISIBLE keeps their
        // layout space, so the row does not shift.
        view.setMaskVisibility(playing ? View.VISIBLE : View.INVISIBLE);
        view.setCurrentTimeVisibility(playing ? View.VISIBLE : View.INVISIBLE);
        if (playing) {
            int position = MusicPlayer.getInstance().getCurrentPosition();
            float progress = toProgress(position);
            view.setMaskProgress(progress);
            view.setCurrentTimeText(Music.formatTime(position));
            // The time label sits at the same fraction of the waveform width; e.g. progress 50 on
            // a 600 px waveform places it at 300.
            view.setCurrentTimeX(view.getWaveformWidth() * progress / 100);
        }
    }

    public void onSelectMusicEvent() {
        showMusic();
    }

    private void showMusic() {
        music = MusicPlayer.getInstance().getMusic();
        if (music == null) {
            // With no music the waveform is not reloaded, and the start label is hidden.
            view.loadPreview(null);
            view.setNameText(view.getActivity().getString(R.string.music_none));
            view.setDurationText("");
            view.setStartTimeVisibility(View.INVISIBLE);
        } else {
            view.loadPreview(music.getCoverUrl());
            view.loadWaveform(music.getPath());
            view.setNameText(music.getName());
            view.setDurationText(Music.formatTime(music.getDuration()));
            view.setStartTimeVisibility(View.VISIBLE);
            // The waveform progress is set before showStart, which reads it back to place the
            // start label.
            view.setWaveformProgress(toProgress(music.getStartPosition()));
            showStart();
        }
        onPlayEvent();
    }

    private void showStart() {
        view.setStartTimeText(Music.formatTime(music.getStartPosition()));
        view.setStartTimeX(view.getWaveformWidth() * view.getWaveformProgress() / 100);
    }

    private float toProgress(int position) {
        // A duration of zero or less gives 0 instead of dividing by zero, and positions past the
        // end are capped at 100. E.g. 30000 of 120000 ms gives 25.
        return music.getDuration() > 0 ? Math.min(100F, position * 100F / music.getDuration()) : 0;
    }

    private boolean isPlaying() {
        // Counts as playing only when the player is playing this music's path.
        return music != null && MusicPlayer.getInstance().isPlaying(music.getPath());
    }
}
