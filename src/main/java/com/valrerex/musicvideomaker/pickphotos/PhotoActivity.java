/*
 * Shows one photo full screen, together with a native ad view. start puts the Photo into the
 * intent under "PHOTO". onCreate builds the views and then the PhotoPresenter, which reads that
 * intent and calls back through showPhoto and loadAd. The back and info views both send their ids
 * to the presenter. The ad view is only made visible after its callback reports that it has been
 * populated.
 */
package com.valrerex.musicvideomaker.pickphotos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.valrerex.musicvideomaker.ad.ActivityAdManager;
import com.valrerex.musicvideomaker.ad.view.NativeAd2View;
import com.valrerex.musicvideomaker.base.BaseActivity;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.valrerex.musicvideomaker.pickphotos.view.PhotoView;
import com.sunfire.photoeditor.collagemaker.R;

import contract.PhotoActivityView;
import presenter.PhotoPresenter;

public class PhotoActivity extends BaseActivity implements PhotoActivityView
{
    private PhotoPresenter presenter;

    private PhotoView photoView;
    private NativeAd2View adView;

    /**
     * back_view and info_view share this listener, and the presenter tells them apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            presenter.onViewClick(v.getId());
        }
    };

    private void init()
    {
        // The views must exist before the presenter, because handleIntent may call showPhoto or
        // loadAd, and those use photoView and adView.
        initViews();
        initPresenter();
    }

    private void initPresenter()
    {
        presenter = new PhotoPresenter(this);
        presenter.handleIntent(getIntent());
    }

    private void initViews()
    {
        setContentView(R.layout.activity_photo);

        findViewById(R.id.back_view).setOnClickListener(clickListener);

        findViewById(R.id.info_view).setOnClickListener(clickListener);

        photoView = findViewById(R.id.photo_view);

        adView = findViewById(R.id.ad_view);
        // adCallback is declared further down, but all field initializers run when the object is
        // constructed, before onCreate, so it is not null here.
        adView.setCallback(adCallback);
    }

    public static void start(Context context, Photo photo)
    {
        Intent intent = new Intent(context, PhotoActivity.class);
        // To fit a putExtra overload, Photo has to be Parcelable or Serializable.
        intent.putExtra("PHOTO", photo);
        context.startActivity(intent);
    }

    @Override
    public void loadAd()
    {
        // The loader comes from the shared ActivityAdManager, and it has to be set before load is
        // called.
        adView.setNativeAdLoader(ActivityAdManager.getInstance().getPickPhotosAds());
        adView.load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        init();
    }

    private NativeAd2View.PopulatedCallback adCallback = new NativeAd2View.PopulatedCallback()
    {
        @Override
        public void onPopulated()
        {
            // Visibility is only changed here, so an ad that never populates keeps whatever
            // visibility the layout gave it.
            adView.setVisibility(View.VISIBLE);
        }

    };

    @Override
    public void showPhoto(String path)
    {
        // Glide.with(this) ties the load to this activity's lifecycle.
        Glide.with(this).load(path).into(photoView);
    }

    @Override
    public Activity getActivity()
    {
        // Hands the presenter this activity itself.
        return this;
    }

}
