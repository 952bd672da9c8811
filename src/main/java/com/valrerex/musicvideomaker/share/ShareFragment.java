/*
 * Share screen fragment without an ad. onViewCreated binds the six share rows, creates a
 * SharePresenter and registers on the event bus, and onDestroyView unregisters. Row clicks reach
 * the presenter by view id, and save-finish events, delivered on the main thread, reach its
 * onSaveFinish.
 */
package com.valrerex.musicvideomaker.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.sunfire.photoeditor.collagemaker.R;

import busutil.EventBusHelper;

import saveevent.SaveFinishEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import shareview.ShareView;

import sharepresenter.SharePresenter;

public class ShareFragment extends BaseFragment implements ShareView {

    private SharePresenter sharePresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in initPresenter; each recreated view registers again.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAll();
    }

    /**
     * Rows are bound first; the listener only needs sharePresenter set by the time a row is
     * tapped.
     */
    private void initAll() {
        bindViews();
        initPresenter();
    }

    private void initPresenter() {
        sharePresenter = new SharePresenter(this);
        // After the presenter: a photo's kept finish event arrives at once. Released in
        // onDestroyView.
        EventBusHelper.register(this);
    }

    private void bindViews() {
        requireView().findViewById(R.id.instagram_layout).setOnClickListener(clickListener);
        requireView().findViewById(R.id.facebook_layout).setOnClickListener(clickListener);
        requireView().findViewById(R.id.messenger_layout).setOnClickListener(clickListener);
        requireView().findViewById(R.id.twitter_layout).setOnClickListener(clickListener);
        requireView().findViewById(R.id.whatsapp_layout).setOnClickListener(clickListener);
        // requireView() returns the view just built by onCreateView, since this runs from
        // onViewCreated.
        requireView().findViewById(R.id.other_layout).setOnClickListener(clickListener);
    }

    /**
     * One listener serves all six rows; the presenter tells them apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sharePresenter.onClick(view.getId());
        }
    };

    /**
     * No arguments bundle is set; nothing here reads getArguments.
     */
    public static ShareFragment newInstance() {
        return new ShareFragment();
    }

    /**
     * Delivered on the main thread and passed straight to the presenter; a kept one on register.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSaveFinishEvent(SaveFinishEvent event) {
        // The kept event is not removed here, so each later registration receives the same event
        // again.
        sharePresenter.onSaveFinish(event);
    }

}
