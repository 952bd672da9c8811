/*
 * Shows the sticker tab of the store as a vertical list. Android calls onCreateView to inflate the
 * layout and then onActivityCreated, which builds the RecyclerView with its adapter and creates a
 * StickerStoreLoader bound to this fragment. onResume then asks that loader to load, and sticker
 * lists reach the adapter through showStickers. getTitle and getTabView supply the tab's label and
 * icon view to whatever holds the store tabs.
 */
package com.valrerex.musicvideomaker.materiallibrary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.materiallibrary.adapter.StoreStickerListAdapter;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerAll;
import com.valrerex.musicvideomaker.materiallibrary.presenter.StickerStoreLoader;
import com.valrerex.musicvideomaker.materiallibrary.view.TintImageView;
import com.sunfire.photoeditor.collagemaker.R;

import contract.StickerListView;

import java.util.List;

/**
 * This fragment shows the sticker tab of the store
 */

public class StoreStickerFragment extends AStoreFragment implements StickerListView {

    /**
     * Set only by init, which runs in onActivityCreated. showStickers and onResume need the
     * adapter and presenter to exist before they run.
     */
    private RecyclerView listView;
    private StoreStickerListAdapter adapter;
    private StickerStoreLoader presenter;

    /**
     * The list is set up before the loader is created, so the adapter already exists if the loader
     * reports stickers right away.
     */
    private void init() {
        setupRecyclerView();
        setupPresenter();
    }

    private void setupPresenter() {
        presenter = new StickerStoreLoader(this);
    }

    private void setupRecyclerView() {
        // getView is only non-null after onCreateView has returned its inflated layout, so this
        // has to run from onActivityCreated and cannot run from the constructor or newInstance.
        listView = getView().findViewById(R.id.store_sticker_list_view);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(manager);
        adapter = new StoreStickerListAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    public static StoreStickerFragment newInstance() {
        return new StoreStickerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store_sticker, container, false);
    }

    @Override
    public void showStickers(List<StoreStickerAll> stickers) {
        // Replaces what the adapter shows with the given list. It throws a NullPointerException if
        // called before init has set the adapter.
        adapter.setStickers(stickers);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This loads again every time onResume runs, not only the first time.
        presenter.load();
    }

    @Override
    public String getTitle() {
        // Both this and getTabView use the application context instead of the fragment's own, so
        // neither needs this fragment's view to exist.
        return MusicVideoMakerApplication.getContext().getString(R.string.effect_sticker);
    }

    @Override
    public View getTabView(ViewGroup parent) {
        // Inflating with attachToRoot false leaves it to the caller to place the tab view in
        // parent.
        View tabView = LayoutInflater.from(MusicVideoMakerApplication.getContext()).inflate(R.layout.store_tab_view, parent, false);
        TintImageView iconView = tabView.findViewById(R.id.icon_view);
        iconView.setImageResource(R.drawable.store_sticker);
        return tabView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

}
