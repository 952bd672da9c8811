/*
 * Plays one saved video in a VideoView. play and pause set the playing flag, the play-icon
 * visibility and a repeating progress task posted on the VideoView, all together. onPause records
 * whether the video was playing, so onResume restarts it only in that case. Reaching the end
 * pauses playback and pins progress at 100.
 */
package presenter;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.valrerex.musicvideomaker.ad.AdConfig;
import com.sunfire.photoeditor.collagemaker.R;

import views.OpenVideoView;

/**
 * Plays the saved video named by the "PATH" extra. A tap on the video toggles play and pause, and
 * the progress (0 to 100) follows playback while it plays.
 */
public class OpenVideoPresenter {
    /**
     * Milliseconds between progress updates while playing.
     */
    private static final int PROGRESS_INTERVAL = 100;

    private final OpenVideoView view;
    private final VideoView videoView;

    private boolean playing;
    private boolean resumePlaying;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            int duration = videoView.getDuration();
            if (duration > 0) {
                // The long multiplier keeps position times 100 from overflowing int on long
                // videos. E.g. 30000 of 120000 ms shows 25. Until the duration is known, nothing
                // is set.
                view.setPlayProgress((int) (videoView.getCurrentPosition() * 100L / duration));
            }
            // The task reposts itself until pause or play removes it.
            videoView.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public OpenVideoPresenter(OpenVideoView view, VideoView videoView) {
        this.view = view;
        this.videoView = videoView;
    }

    public void start(Intent intent) {
        videoView.setOnCompletionListener(mediaPlayer -> {
            // Pausing removes the progress task before progress is set to 100, so the task cannot
            // overwrite it.
            pause();
            view.setPlayProgress(100);
        });
        videoView.setVideoPath(intent.getStringExtra("PATH"));
        play();

        if (AdConfig.isAdEnabled()) {
            view.loadAd();
        }
    }

    public void onClick(int viewId) {
        if (viewId == R.id.back_view) {
            view.finish();
        } else if (viewId == R.id.video_layout) {
            if (playing) {
                pause();
            } else {
                play();
            }
        }
    }

    /**
     * Playback stops while the screen is hidden and goes on when it returns.
     */
    public void onPause() {
        resumePlaying = playing;
        if (playing) {
            pause();
        }
    }

    public void onResume() {
        if (resumePlaying) {
            resumePlaying = false;
            play();
        }
    }

    private void play() {
        playing = true;
        videoView.start();
        view.setPlayVisibility(View.GONE);
        // Removing before posting keeps a single copy of the task queued even when play runs twice
        // in a row.
        videoView.removeCallbacks(progressTask);
        videoView.post(progressTask);
    }

    private void pause() {
        playing = false;
        videoView.pause();
        view.setPlayVisibility(View.VISIBLE);
        videoView.removeCallbacks(progressTask);
    }
}
