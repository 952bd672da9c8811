/*
 * Shows the saved video on the save screen. Once onSaveFinish gives the file path, the VideoView
 * loops it and a main-thread Runnable updates the progress bar every PROGRESS_TIME ms until
 * onDestroy removes it. The saved flag gates both tapping the video and onPause, so playback is
 * never toggled before a file is set or after a failure. Back and home both finish the activity;
 * home first posts a HomeEvent.
 */
package presenter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.sunfire.photoeditor.collagemaker.R;

import appevent.HomeEvent;
import contract.VideoSaveView;
import saveevent.SaveFinishEvent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Plays the saved video once the save finishes: the video area toggles play/pause, the progress
 * bar follows playback. Home closes the making flow, back this screen.
 */
public class VideoSavePresenter {

    private static final int PROGRESS_TIME = 200;

    private final VideoSaveView view;
    private final VideoView videoView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean saved;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            long duration = videoView.getDuration();
            if (duration > 0) {
                // Position as a percentage of the duration, e.g. 3000 of 12000 ms gives 25. The
                // multiply comes before the divide, in long arithmetic, and a duration of 0 before
                // the video is prepared is skipped.
                view.setPlayProgress((int) (videoView.getCurrentPosition() * 100 / duration));
            }
            // Reposts itself every time, so the loop runs until removeCallbacks in onDestroy.
            handler.postDelayed(this, PROGRESS_TIME);
        }
    };

    public VideoSavePresenter(VideoSaveView view, VideoView videoView) {
        this.view = view;
        this.videoView = videoView;
    }

    public void start() {
        videoView.setLooping(true);
    }

    public void onSaveFinish(SaveFinishEvent event) {
        saved = true;
        videoView.setUrl(event.getPath());
        play();
        handler.post(progress);
    }

    public void onSaveFailed() {
        saved = false;
    }

    private void play() {
        videoView.start();
        view.setPlayViewVisibility(View.INVISIBLE);
    }

    private void pause() {
        videoView.pause();
        view.setPlayViewVisibility(View.VISIBLE);
    }

    public void onViewClick(int id) {
        if (id == R.id.back_view) {
            view.getActivity().finish();
        } else if (id == R.id.home_view) {
            new HomeEvent().post();
            view.getActivity().finish();
        } else if (id == R.id.video_layout && saved) {
            if (videoView.isPlaying()) {
                pause();
            } else {
                play();
            }
        }
    }

    public void onBackPressed() {
        view.getActivity().finish();
    }

    public void onPause() {
        if (saved && videoView.isPlaying()) {
            pause();
        }
    }

    public void onDestroy() {
        handler.removeCallbacks(progress);
        videoView.release();
    }
}
