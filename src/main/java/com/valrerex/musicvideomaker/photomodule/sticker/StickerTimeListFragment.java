/*
 * Lists StickerTime entries in a vertical list, with an empty-state layout in the sticker pager.
 * The presenter is created in onActivityCreated, after the list, and is asked to refresh on each
 * resume. It is also asked to refresh on four main-thread bus events: a deleted sticker, a touched
 * sticker, and the two text unselect events. The presenter answers through showTimes, showList,
 * showEmpty and scrollToPosition. The tab icon is a bundled vector drawable.
 */
package com.valrerex.musicvideomaker.photomodule.sticker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.photomodule.sticker.adapter.StickerTimeListAdapter;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerTime;
import com.sunfire.photoeditor.collagemaker.R;

import textevent.UnSelectTextEvent;
import textevent.UnSelectTextStickerEvent;

import java.util.List;

import busutil.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import stickerview.StickerTimeView;

import stickerevent.DeleteStickerEvent;
import stickerevent.StickerTouchedDownEvent;

import stickerpresenter.StickerTimePresenter;

public class StickerTimeListFragment extends AStickerListFragment implements StickerTimeView {
    private RecyclerView recyclerView;
    private StickerTimeListAdapter adapter;
    private StickerTimePresenter presenter;

    private LinearLayout emptyLayout;

    private void initViews() {
        initRecyclerView();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new StickerTimePresenter(this);
    }

    private void initRecyclerView() {
        recyclerView = requireView().findViewById(R.id.sticker_time_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StickerTimeListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // emptyLayout and the list are toggled against each other, so exactly one of them is
        // visible after showList or showEmpty.
        emptyLayout = requireView().findViewById(R.id.empty_layout);
    }

    public static StickerTimeListFragment newInstance() {
        return new StickerTimeListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_sticker_time_list, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on resume as well as on the bus events below.
        presenter.refresh();
    }

    @Override
    public void showTimes(List<StickerTime> times) {
        adapter.setItems(times);
    }

    @Override
    public void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public View createTabView() {
        View tabView = LayoutInflater.from(MusicVideoMakerApplication.getInstance())
                .inflate(R.layout.sticker_tab_view, null, false);
        ImageView iconView = tabView.findViewById(R.id.icon_view);
        // The vector is built with VectorDrawableCompat from the application's resources and
        // theme, so the tab does not depend on the fragment's context.
        iconView.setImageDrawable(VectorDrawableCompat.create(MusicVideoMakerApplication.getInstance().getResources(), R.drawable.sticker_time, MusicVideoMakerApplication.getInstance().getTheme()));
        return tabView;
    }

    /**
     * Each of these handlers ignores its event's data and only asks the presenter to rebuild the
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteStickerEvent(DeleteStickerEvent event) {
        presenter.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStickerTouchedDownEvent(StickerTouchedDownEvent event) {
        presenter.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnSelectTextEvent(UnSelectTextEvent event) {
        presenter.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnSelectTextStickerEvent(UnSelectTextStickerEvent event) {
        presenter.refresh();
    }

    /**
     * The position is an adapter index, chosen by the presenter, that the list jumps to without
     * animation.
     */
    @Override
    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * INVISIBLE hides the list but keeps its space, so the layout does not shift when entries come
     * back.
     */
    @Override
    public void showEmpty() {
        recyclerView.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
    }
}
