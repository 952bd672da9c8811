/*
 * Shows emojis as a six-column grid in one page of the sticker pager. onActivityCreated sizes the
 * list's side margin, builds the grid and adapter, then creates the presenter. onResume is
 * forwarded to the presenter, which sends emojis back through showEmojis. A tapped cell's Emoji is
 * passed to presenter.onEmojiClicked. createTabView builds this page's tab from a bundled asset
 * icon.
 */
package com.valrerex.musicvideomaker.photomodule.sticker;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.photomodule.sticker.adapter.EmojiListAdapter;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.Emoji;
import com.sunfire.photoeditor.collagemaker.R;

import java.util.List;

import app.util.DisplayUtils;
import app.util.LayoutUtils;

import stickerview.EmojiView;

import stickerpresenter.EmojiPresenter;

public class EmojiListFragment extends AStickerListFragment implements EmojiView {
    private RecyclerView recyclerView;
    private EmojiListAdapter adapter;
    private EmojiPresenter presenter;

    private void initViews() {
        initRecyclerView();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new EmojiPresenter(this);
    }

    private void initRecyclerView() {
        recyclerView = requireView().findViewById(R.id.emoji_list_view);
        int screenWidth = DisplayUtils.getScreenWidth();
        // The width left over by six 30 dp columns is split into seven equal gaps. For example, a
        // 1080 px screen at 3 px per dp gives (1080 - 90 * 6) / 7 = 77 px, with integer division.
        // The cast requires the list's parent to be a FrameLayout.
        int margin = (screenWidth - DisplayUtils.dpToPx(30.0F) * 6) / 7;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)recyclerView.getLayoutParams();
        // The gap goes on the trailing side: the right margin in left-to-right layouts and the
        // left margin otherwise.
        if (!LayoutUtils.isLtrLayout()) {
            layoutParams.leftMargin = margin;
        } else
            layoutParams.rightMargin = margin;

        recyclerView.setLayoutParams(layoutParams);
        adapter = new EmojiListAdapter(getContext());
        adapter.setOnItemClickListener(itemClickListener);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 6);
        // Cells of type TYPE_EMOJI take one of the six spans, and any other view type takes all
        // six, so it fills a whole row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) != Emoji.TYPE_EMOJI ? 6 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new BottomSpaceDecoration());
        recyclerView.setAdapter(adapter);
    }

    public static EmojiListFragment newInstance() {
        return new EmojiListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emoji_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Presenter resume is called after the superclass call.
        presenter.onResume();
    }

    @Override
    public void showEmojis(List<Emoji> emojiList) {
        adapter.setItems(emojiList);
    }

    /**
     * The adapter reports only a position, and the Emoji is looked up again in the adapter before
     * it goes to the presenter.
     */
    private EmojiListAdapter.OnItemClickListener itemClickListener = new EmojiListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            presenter.onEmojiClicked(adapter.getItem(position));
        }
    };

    @Override
    public View createTabView() {
        View tabView = LayoutInflater.from(MusicVideoMakerApplication.getInstance()).inflate(R.layout.sticker_tab_view, null, false);
        ImageView iconView = tabView.findViewById(R.id.icon_view);
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append("file:///android_asset/")
                .append("Stickers/Emoji/")
                .append("People").append("/")
                .append("icon.png");
        Glide.with(MusicVideoMakerApplication.getInstance())
                .load(urlBuffer.toString())
                .into(iconView);
        return tabView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private class BottomSpaceDecoration extends RecyclerView.ItemDecoration
    {
        private int bottomOffset;

        public BottomSpaceDecoration() {
            // Every item, on every row, gets the same 20 dp space below it, converted to pixels
            // once here.
            bottomOffset = DisplayUtils.dpToPx(20.0F);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = bottomOffset;
        }
    }
}
