/*
 * Share screen fragment with a native ad. After onCreateView inflates the layout, onViewCreated
 * binds the six share rows and the ad view, creates and starts a ShareAndAdPresenter, and
 * registers on the event bus until onDestroyView. Row clicks reach the presenter by view id,
 * save-finish events reach its onSaveFinish, and loadAd, part of the view interface, fills the ad
 * from the save ad loader.
 */
package com.valrerex.musicvideomaker.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrerex.musicvideomaker.ad.ActivityAdManager;
import com.valrerex.musicvideomaker.ad.view.NativeAd2View;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.sunfire.photoeditor.collagemaker.R;

import saveevent.SaveFinishEvent;

import busutil.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import shareview.ShareAndAdView;

import sharepresenter.ShareAndAdPresenter;

public class ShareAndAdFragment extends BaseFragment implements ShareAndAdView {

    private ShareAndAdPresenter shareAndAdPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_share_and_ad, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registration is tied to the view, not the fragment, since it happens from onViewCreated;
        // each recreated view registers again.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAll();
    }

    /**
     * Rows and the ad view are bound before the presenter starts, so a loadAd call made during
     * start finds adView set.
     */
    private void initAll() {
        bindViews();
        initPresenter();
    }

    private void initPresenter() {
        shareAndAdPresenter = new ShareAndAdPresenter(this);
        shareAndAdPresenter.start();
        // After the presenter: a photo's kept finish event arrives at once. Released in
        // onDestroyView.
        EventBusHelper.register(this);
    }

    private NativeAd2View adView;

    /**
     * requireView() returns the view just built by onCreateView, since this runs from
     * onViewCreated.
     */
    private void bindViews() {
        requireView().findViewById(R.id.instagram_layout).setOnClickListener(clickListener);
        requireView().findViewById(R.id.facebook_layout).setOnClickListener(clickListener);
        requireView().findViewById(R.id.messenger_layout).setOnClickListener(clickListener);
        requireView().findViewById(R.id.twitter_layout).setOnClickListener(clickListener);
        requireView().findViewById(R.id.whatsapp_layout).setOnClickListener(clickListener);
        requireView().findViewById(R.id.other_layout).setOnClickListener(clickListener);
        adView = requireView().findViewById(R.id.ad_view);
        adView.setCallback(adCallback);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            shareAndAdPresenter.onClick(view.getId());
        }
    };

    /**
     * No arguments bundle is set; nothing here reads getArguments.
     */
    public static ShareAndAdFragment newInstance() {
        return new ShareAndAdFragment();
    }

    /**
     * Reveals the ad view only once its content is populated.
     */
    private NativeAd2View.PopulatedCallback adCallback = new NativeAd2View.PopulatedCallback() {
        @Override
        public void onPopulated() {
            adView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Delivered on the main thread and passed straight to the presenter; a kept one on register.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSaveFinishEvent(SaveFinishEvent event) {
        // The kept event is not removed here, so each later registration, such as after the view
        // is recreated, receives it again.
        shareAndAdPresenter.onSaveFinish(event);
    }

    @Override
    public void loadAd() {
        // Uses the save ad loader from ActivityAdManager, then starts loading; adCallback shows
        // the view once populated.
        adView.setNativeAdLoader(ActivityAdManager.getInstance().getSaveAds());
        adView.load();
    }

}
