/*
 * Hosts a horizontal RecyclerView of frames and a confirm control, both wired to a FramePresenter.
 * List taps go through a FrameListener to selectFrame or openStore, and the confirm click forwards
 * its view id. The fragment also listens on the event bus for store download and start-use events
 * and passes them to the presenter. Bus registration happens in onCreateView and is undone in
 * onDestroyView, while the views and presenter are set up later in onActivityCreated. The
 * presenter callbacks showFrames, selectFrame and clearSelection delegate to the adapter.
 */
package com.valrerex.musicvideomaker.photomodule.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.frame.adapter.FrameListAdapter;
import com.valrerex.musicvideomaker.photomodule.frame.bean.Frame;
import com.sunfire.photoeditor.collagemaker.R;

import events.DownloadStoreFrameSuccessEvent;
import events.StartUseStoreFrameEvent;

import java.util.List;

import busutil.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ua.FrameView;

import wa.FramePresenter;

import config.ProConfig;

public class FrameFragment extends BaseFragment implements FrameView {
    private RecyclerView recyclerView;
    private FrameListAdapter adapter;
    private FramePresenter presenter;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.select(v.getId());
        }
    };
    /**
     * Bridges the adapter's two tap kinds, store tile and frame, to the presenter.
     */
    private FrameListAdapter.FrameListener frameListener = new FrameListAdapter.FrameListener() {
        @Override
        public void onStoreClick() {
            presenter.openStore();
        }

        @Override
        public void onFrameClick(Frame frame) {
            presenter.selectFrame(frame);
        }
    };

    private void initViews() {
        bindViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new FramePresenter(this);
        presenter.start();
    }

    private void bindViews() {
        requireView().findViewById(R.id.confirm_view).setOnClickListener(clickListener);
        recyclerView = requireView().findViewById(R.id.frame_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FrameListAdapter(getContext());
        adapter.setFrameListener(frameListener);
        recyclerView.setAdapter(adapter);
    }

    public static FrameFragment newInstance() {
        return new FrameFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subscribing here pairs with unregister in onDestroyView; presenter is only assigned
        // later, in onActivityCreated.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_frame, container, false);
    }

    @Override
    public void selectFrame(Frame frame) {
        adapter.selectFrame(frame);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bus is detached before the presenter is released, so no further events reach it.
        EventBusHelper.unregister(this);
        presenter.onDestroy();
    }

    @Override
    public void showFrames(List<Frame> frames) {
        // The list is handed over first, then the view scrolls to the index held in ProConfig so
        // the stored selection is visible.
        adapter.setFrames(frames);
        recyclerView.scrollToPosition(ProConfig.getInstance().getSelectedIndex());
    }

    /**
     * MAIN thread mode delivers on the UI thread whatever thread posted the event, so the
     * presenter may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadStoreFrameSuccessEvent(DownloadStoreFrameSuccessEvent event) {
        presenter.onDownloadSuccess();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartUseStoreFrameEvent(StartUseStoreFrameEvent event) {
        presenter.onStartUseStore();
    }

    @Override
    public void clearSelection() {
        adapter.clearSelection();
    }

    /**
     * Views and presenter are set up here; requireView succeeds because the view already exists by
     * this callback.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }
}
