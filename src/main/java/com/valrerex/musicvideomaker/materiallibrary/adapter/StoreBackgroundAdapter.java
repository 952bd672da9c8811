/*
 * Shows one background pack as a list: position 0 is a header with a wide cover image, and every
 * later position is a square thumbnail. The constructor works out the cover height and thumbnail
 * size once from the screen width. Each holder applies these sizes to its image's layout params
 * when it is created, and Glide loads the image when the holder is bound. setDetails swaps in a
 * new list and redraws every row. When the adapter is attached to a GridLayoutManager, a span
 * lookup makes the header fill the whole row.
 */
package com.valrerex.musicvideomaker.materiallibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundDetails;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundDetailsHeader;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundDetailsItem;
import com.sunfire.photoeditor.collagemaker.R;

import java.util.List;

import app.util.DisplayUtils;

public class StoreBackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private LayoutInflater inflater;

    private List<StoreBackgroundDetails> backgrounds;

    /**
     * Cover height is 48% of the screen width left after two 20dp margins; on a 1080 px screen
     * where dpToPx(20) returns 60, (1080 - 120) * 0.48 = 460.8, which is cast down to 460.
     */
    private int coverHeight;
    /**
     * Thumbnail side is the width left after two 20dp margins and two 30dp gaps, split three ways;
     * with dpToPx(20)=60 and dpToPx(30)=90 on a 1080 px screen, (1080 - 120 - 180) / 3 = 260.
     */
    private int itemSize;

    public StoreBackgroundAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.coverHeight = (int) ((DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(20) * 2) * 0.48F);
        this.itemSize = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(20) * 2 - DisplayUtils.dpToPx(30) * 2) / 3;
    }

    /**
     * Returns null until a list is set; after that it is a plain list lookup, which throws for an
     * index out of range.
     */
    public StoreBackgroundDetails getItem(int position) {
        if (backgrounds == null) return null;
        return backgrounds.get(position);
    }

    /**
     * Keeps the caller's list rather than a copy, so element 0 must be the header entry for the
     * header row to show a cover.
     */
    public void setDetails(List<StoreBackgroundDetails> backgrounds) {
        this.backgrounds = backgrounds;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return backgrounds == null ? 0 : backgrounds.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The lookup is installed only if the layout manager is already a GridLayoutManager at
        // attach time, so the manager must be set before the adapter; otherwise the header is laid
        // out like any other item.
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) lm;
            // the header takes the whole row
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header takes 3 spans and every item takes 1, which matches a grid with
                    // three columns.
                    return getItemViewType(position) == 1 ? 3 : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class follows the position, not the data, so each bind method checks the
        // entry's class itself.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder h = (HeaderViewHolder) holder;
            StoreBackgroundDetails details = getItem(position);
            h.bind(details);
        } else {
            BackgroundItemViewHolder h = (BackgroundItemViewHolder) holder;
            StoreBackgroundDetails details = getItem(position);
            h.bind(details);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View v = inflater.inflate(R.layout.store_background_details_list_header, parent, false);
            return new HeaderViewHolder(v);
        }

        View v = inflater.inflate(R.layout.store_background_details_list_item, parent, false);
        return new BackgroundItemViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on the position, so the first entry always gets the header
        // layout whatever it holds.
        if (position == 0) {
            return 1;
        }
        return 2;
    }

    /**
     * Sizes the icon to an itemSize square once per holder; the cast requires the icon's parent to
     * be a FrameLayout.
     */
    public class BackgroundItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;

        public BackgroundItemViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon_view);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iconView.getLayoutParams();
            lp.width = itemSize;
            lp.height = itemSize;
            iconView.setLayoutParams(lp);
        }
        public void bind(StoreBackgroundDetails details) {
            // An entry of any other class loads nothing, so a recycled view keeps its previous
            // image.
            if (details instanceof StoreBackgroundDetailsItem) {
                StoreBackgroundDetailsItem i = (StoreBackgroundDetailsItem) details;
                Glide.with(context)
                        .load(i.getPath())
                        .transform(new MultiTransformation<>(new CenterCrop()))
                        .into(iconView);
            }

        }
    }

    /**
     * Only the cover height is fixed here; its width comes from the layout file.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.cover_view);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) coverView.getLayoutParams();
            lp.height = coverHeight;
            coverView.setLayoutParams(lp);
        }
        public void bind(StoreBackgroundDetails details) {
            if (details instanceof StoreBackgroundDetailsHeader) {
                StoreBackgroundDetailsHeader h = (StoreBackgroundDetailsHeader) details;
                Glide.with(context)
                        .load(h.getCoverUrl())
                        .transform(new MultiTransformation<>(new CenterCrop()))
                        .into(coverView);
            }
        }
    }
}
