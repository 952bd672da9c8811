/*
 * Hosts the video save screen: a video area as tall as the screen is wide, a ring progress shown
 * while saving, and a share area chosen by AdConfig. VideoSavePresenter gets the VideoView, every
 * click, back presses, onPause and onDestroy. Save progress, finish and failure arrive as EventBus
 * events on the main thread. Finish and failure both swap the ring for the play button and play
 * progress bar, show a toast and hand over to the presenter. The activity registers with EventBus
 * in onCreate and unregisters in onDestroy.
 */
package com.valrerex.musicvideomaker.save;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valrerex.musicvideomaker.ad.AdConfig;
import com.valrerex.musicvideomaker.base.BaseActivity;
import com.valrerex.musicvideomaker.save.view.DonutProgress;
import com.valrerex.musicvideomaker.share.ShareAndAdFragment;
import com.valrerex.musicvideomaker.share.ShareFragment;
import com.sunfire.photoeditor.collagemaker.R;

import contract.VideoSaveView;

import busutil.EventBusHelper;

import presenter.VideoSavePresenter;

import saveevent.SaveFailedEvent;
import saveevent.SaveFinishEvent;
import saveevent.SaveProgressEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.DisplayUtils;

import xyz.doikki.videoplayer.player.VideoView;

public class MusicVideoSaveActivity extends BaseActivity implements VideoSaveView {

    private VideoView videoView;
    private ImageView playView;
    private DonutProgress saveProgress;
    private ProgressBar playProgress;

    private VideoSavePresenter presenter;

    /**
     * Every click is passed to the presenter by view id, so the back, home and video-area views
     * need no separate handlers.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClick(v.getId());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initComponents();
    }

    @Override
    protected void onPause() {
        super.onPause();

        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.onDestroy();

        EventBusHelper.unregister(this);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does nothing by itself; what happens next is up to
        // the presenter.
        presenter.onBackPressed();
    }

    private void initComponents() {
        initViews();
        initPresenter();
    }

    private void initViews() {
        setContentView(R.layout.activity_music_video_save);

        findViewById(R.id.back_view).setOnClickListener(clickListener);
        findViewById(R.id.home_view).setOnClickListener(clickListener);

        FrameLayout videoLayout = findViewById(R.id.video_layout);
        videoLayout.setOnClickListener(clickListener);
        // The cast needs the video area's parent to be a LinearLayout. Its height becomes the
        // screen width, for example 1080px on a 1080px-wide screen.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
        params.height = DisplayUtils.getScreenWidth();
        videoLayout.setLayoutParams(params);

        videoView = findViewById(R.id.video_view);
        playView = findViewById(R.id.play_view);
        saveProgress = findViewById(R.id.save_progress_view);
        playProgress = findViewById(R.id.play_progress_view);

        // The two branches differ only in the fragment; both replace whatever share_layout already
        // holds.
        if (AdConfig.isAdEnabled()) {
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.share_layout, ShareAndAdFragment.newInstance()).
                    commit();
        } else {
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.share_layout, ShareFragment.newInstance()).
                    commit();
        }
    }

    private void initPresenter() {
        // Registration comes before the presenter is built. The handlers below call presenter, so
        // they rely on it being assigned by the time an event reaches them.
        EventBusHelper.register(this);

        presenter = new VideoSavePresenter(this, videoView);
        presenter.start();
    }

    @Override
    public void setPlayViewVisibility(int visibility) {
        playView.setVisibility(visibility);
    }

    @Override
    public void setPlayProgress(int progress) {
        playProgress.setProgress(progress);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveFinishEvent(SaveFinishEvent event) {
        // These view changes match the failure case. The ring is made INVISIBLE, which keeps its
        // space in the layout.
        videoView.setVisibility(View.VISIBLE);

        playView.setVisibility(View.VISIBLE);
        saveProgress.setVisibility(View.INVISIBLE);
        playProgress.setVisibility(View.VISIBLE);

        // save_to is a format string whose placeholder receives the saved file path.
        Toast.makeText(this, String.format(getString(R.string.save_to), event.getPath()), Toast.LENGTH_LONG).show();

        presenter.onSaveFinish(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveFailedEvent(SaveFailedEvent event) {
        videoView.setVisibility(View.VISIBLE);

        playView.setVisibility(View.VISIBLE);
        saveProgress.setVisibility(View.INVISIBLE);
        playProgress.setVisibility(View.VISIBLE);

        Toast.makeText(this, R.string.save_failed, Toast.LENGTH_LONG).show();

        presenter.onSaveFailed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveProgressEvent(SaveProgressEvent event) {
        // Progress only grows. With the ring at 40, an event of 35 is ignored and an event of 55
        // sets 55, so late or out-of-order events cannot move it backwards.
        if (saveProgress.getProgress() < event.getProgress()) {
            saveProgress.setProgress(event.getProgress());
        }
    }

    /**
     * No extras are put in the intent, and the screen reads none.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MusicVideoSaveActivity.class);
        context.startActivity(intent);
    }

}
