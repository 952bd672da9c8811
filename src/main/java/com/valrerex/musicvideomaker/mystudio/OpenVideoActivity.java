/*
 * Plays one saved video inside a frame whose height is set to the screen width, together with a
 * native ad that appears once populated. The presenter gets the VideoView and the launching
 * intent, and it updates the play icon and progress bar through setPlayVisibility and
 * setPlayProgress. The back button and the video frame share one click listener, and the presenter
 * tells them apart by view id. Pause and resume are forwarded so the presenter can follow the
 * activity lifecycle.
 */
package com.valrerex.musicvideomaker.mystudio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.valrerex.musicvideomaker.ad.ActivityAdManager;
import com.valrerex.musicvideomaker.ad.view.NativeAd1View;
import com.valrerex.musicvideomaker.base.BaseActivity;
import com.sunfire.photoeditor.collagemaker.R;

import presenter.OpenVideoPresenter;
import app.util.DisplayUtils;
import views.OpenVideoView;

public class OpenVideoActivity extends BaseActivity implements OpenVideoView {
    private VideoView videoView;
    private ImageView playView;
    private ProgressBar progressBar;
    private NativeAd1View adView;

    private OpenVideoPresenter presenter;

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both the back view and the video frame route here, so the presenter tells them apart
            // by id.
            presenter.onClick(v.getId());
        }
    };

    private NativeAd1View.PopulatedCallback adCallback = new NativeAd1View.PopulatedCallback() {
        @Override
        public void onPopulated() {
            // The ad view becomes visible only after the ad has been populated.
            adView.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        // videoView must already be found, so initViews has to run before this.
        presenter = new OpenVideoPresenter(this, videoView);
        presenter.start(getIntent());
    }

    private void initViews() {
        setContentView(R.layout.activity_open_video);

        findViewById(R.id.back_view).setOnClickListener(backClickListener);

        FrameLayout videoLayout = findViewById(R.id.video_layout);
        // A tap on the video area goes to the same presenter handler as back, carrying the frame's
        // id.
        videoLayout.setOnClickListener(backClickListener);
        LinearLayout.LayoutParams videoParams = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
        // The frame's height equals the screen width in pixels. The cast requires the frame's
        // parent to be a LinearLayout.
        videoParams.height = DisplayUtils.getScreenWidth();
        videoLayout.setLayoutParams(videoParams);

        videoView = findViewById(R.id.video_view);
        playView = findViewById(R.id.play_view);
        progressBar = findViewById(R.id.play_progress_view);

        adView = findViewById(R.id.ad_view);
        adView.setCallback(adCallback);
    }

    public static void start(Context context, String resultPath) {
        Intent intent = new Intent(context, OpenVideoActivity.class);
        intent.putExtra("PATH", resultPath);
        context.startActivity(intent);
    }

    @Override
    public void loadAd() {
        // This screen uses the open-video ad placement.
        adView.setNativeAdLoader(ActivityAdManager.getInstance().getOpenVideoAds());
        adView.load();
    }

    @Override
    public void setPlayVisibility(int playVisibility) {
        // Takes a View visibility constant such as VISIBLE or GONE.
        playView.setVisibility(playVisibility);
    }

    @Override
    public void setPlayProgress(int progress) {
        // The value is read against the progress bar's own max.
        progressBar.setProgress(progress);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This is forwarded after super so the presenter can react to the pause.
        presenter.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is forwarded after super so the presenter can react to the resume.
        presenter.onResume();
    }

}
