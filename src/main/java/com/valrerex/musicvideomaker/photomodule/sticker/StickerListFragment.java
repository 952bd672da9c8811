/*
 * Shows one StickerCategory as a grid page in the sticker pager, with a progress bar and a lock
 * overlay. The category must be set before onActivityCreated, because the grid's span count, the
 * adapter, the spacing and the presenter all read it there. The presenter drives the page through
 * showLoading, showStickers, hideContent and setLockVisibility, and gets onResume and onPause
 * forwarded. A tapped sticker and a tap on the lock view are passed on to it.
 */
package com.valrerex.musicvideomaker.photomodule.sticker;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.photomodule.sticker.adapter.StickerListAdapter;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.Sticker;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerCategory;
import com.sunfire.photoeditor.collagemaker.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.List;

import app.util.DisplayUtils;

import stickerview.StickerListView;

import stickerpresenter.StickerListPresenter;

public class StickerListFragment extends AStickerListFragment implements StickerListView {

    private RecyclerView recyclerView;
    private StickerListAdapter adapter;
    private StickerListPresenter presenter;

    private CircularProgressBar progressBar;
    private ImageView lockView;

    private void initViews() {
        initRecyclerView();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new StickerListPresenter(this, category);
    }

    private void initRecyclerView() {
        recyclerView = requireView().findViewById(R.id.sticker_list_view);
        // The number of columns comes from the category, so different categories can lay out
        // differently.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), category.getSpanCount());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpaceDecoration());
        adapter = new StickerListAdapter(getContext(), category);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        // The lock view is only shown or hidden by the presenter through setLockVisibility. A tap
        // on it goes to presenter.onLockClicked.
        lockView = requireView().findViewById(R.id.lock_view);
        lockView.setOnClickListener(lockClickListener);
        progressBar = requireView().findViewById(R.id.downloading_view);
    }

    /**
     * This is the way to create the page with its category set before the lifecycle reaches
     * onActivityCreated. A bare constructor leaves category null, and initRecyclerView would then
     * fail.
     */
    public static StickerListFragment newInstance(StickerCategory category) {
        StickerListFragment fragment = new StickerListFragment();
        fragment.setCategory(category);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker_list, container, false);
    }

    /**
     * INVISIBLE keeps the views' layout space, so switching between loading, content and hidden
     * does not move the lock view or the tab content around.
     */
    @Override
    public void hideContent() {
        recyclerView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void setLockVisibility(int visibility) {
        lockView.setVisibility(visibility);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void showLoading() {
        recyclerView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public View createTabView() {
        View tabView = LayoutInflater.from(MusicVideoMakerApplication.getInstance())
                .inflate(R.layout.sticker_tab_view, null, false);
        ImageView iconView = tabView.findViewById(R.id.icon_view);
        // The icon is only requested when a category and a non-empty icon URL exist. Otherwise the
        // tab keeps the inflated layout's empty icon.
        if (category != null && !TextUtils.isEmpty(category.getIconUrl())) {
            Glide.with(MusicVideoMakerApplication.getInstance())
                    .load(category.getIconUrl())
                    .into(iconView);
        }
        return tabView;
    }

    @Override
    public void showStickers(List<Sticker> stickers) {
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        adapter.setItems(stickers);
    }

    private class GridSpaceDecoration extends RecyclerView.ItemDecoration {

        private int leftOffset;
        private int bottomOffset;

        public GridSpaceDecoration() {
            int itemWidth = category.getItemWidth();
            int spanCount = category.getSpanCount();
            int screenWidth = DisplayUtils.getScreenWidth();
            // Half of each column's unused width goes on the left of every item. For example, a
            // 1080 px screen, 300 px items and 3 spans give (1080 - 900) / 3 / 2 = 30 px. The
            // values are computed once, when the decoration is built in initRecyclerView.
            leftOffset = (screenWidth - itemWidth * spanCount) / spanCount / 2;
            bottomOffset = DisplayUtils.dpToPx(20.0F);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.left = leftOffset;
            outRect.bottom = bottomOffset;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * Only the position comes from the adapter; the Sticker is looked up again before it is handed
     * to the presenter.
     */
    private StickerListAdapter.OnItemClickListener itemClickListener = new StickerListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            presenter.onStickerClicked(adapter.getItem(position));
        }
    };

    private View.OnClickListener lockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onLockClicked();
        }
    };
}
