/*
 * Displays one saved image, loaded with Glide from a path carried in the launching intent,
 * together with a native ad that appears once populated. onCreate builds the views before the
 * presenter, so photoView and adView exist when start receives the intent. The presenter then
 * drives the screen through showPhoto and loadAd, and back clicks reach it by view id.
 */
package com.valrerex.musicvideomaker.mystudio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.valrerex.musicvideomaker.ad.ActivityAdManager;
import com.valrerex.musicvideomaker.ad.view.NativeAd2View;
import com.valrerex.musicvideomaker.base.BaseActivity;
import com.valrerex.musicvideomaker.pickphotos.view.PhotoView;
import com.sunfire.photoeditor.collagemaker.R;

import presenter.OpenPhotoPresenter;
import views.OpenPhotoView;

public class OpenPhotoActivity extends BaseActivity implements OpenPhotoView {
    private PhotoView photoView;
    private NativeAd2View adView;

    private OpenPhotoPresenter presenter;

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Click handling is delegated to the presenter, keyed by view id.
            presenter.onClick(v.getId());
        }
    };

    private NativeAd2View.PopulatedCallback adCallback = new NativeAd2View.PopulatedCallback() {
        @Override
        public void onPopulated() {
            // The ad view is shown only after the ad has been populated.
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
        // The presenter comes second because start may call back into views that initViews sets
        // up.
        initPresenter();
    }

    private void initPresenter() {
        presenter = new OpenPhotoPresenter(this);
        presenter.start(getIntent());
    }

    private void initViews() {
        setContentView(R.layout.activity_open_photo);

        findViewById(R.id.back_view).setOnClickListener(backClickListener);

        photoView = findViewById(R.id.photo_view);

        adView = findViewById(R.id.ad_view);
        adView.setCallback(adCallback);
    }

    public static void start(Context context, String resultPath) {
        Intent intent = new Intent(context, OpenPhotoActivity.class);
        // The path is stored under the "PATH" extra of the intent that the presenter receives in
        // start.
        intent.putExtra("PATH", resultPath);
        context.startActivity(intent);
    }

    @Override
    public void loadAd() {
        // This screen uses the open-photo ad placement.
        adView.setNativeAdLoader(ActivityAdManager.getInstance().getOpenPhotoAds());
        adView.load();
    }

    @Override
    public void showPhoto(String resultPath) {
        // Glide.with(this) ties the load to this activity's lifecycle, so it stops when the
        // activity is destroyed.
        Glide.with(this).load(resultPath).into(photoView);
    }
}
