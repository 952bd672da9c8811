/*
 * Feeds a RecyclerView that shows one sticker pack's details: the first row is a header with a
 * wide cover image and every later row is a square sticker icon. setDetails stores the list and
 * triggers a full refresh. getItemViewType decides the row kind from the position alone,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder passes the element to that
 * holder's bind, which loads the image with Glide. Pixel sizes come from the screen width once, in
 * the constructor. When the list uses a GridLayoutManager, the span lookup set on attach lets the
 * header fill a whole row.
 */
package com.valrerex.musicvideomaker.materiallibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerDetails;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerDetailsHeader;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerDetailsItem;
import com.sunfire.photoeditor.collagemaker.R;

import java.util.List;

import app.util.DisplayUtils;

public class StoreStickerDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<StoreStickerDetails> details;
    private int coverHeight;
    private int itemSize;

    public StoreStickerDetailsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The cover takes 48% of the screen width left after a 20dp margin on each side. For
        // example, on a 1080px screen where 20dp is 60px: (1080 - 120) * 0.48 = 460.8, cast down
        // to 460.
        this.coverHeight = (int) ((DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(20) * 2) * 0.48f);
        // Three equal cells fit in the width left after the 20dp outer margins and two further
        // 30dp deductions. Integer division truncates, so with 60px and 90px: (1080 - 120 - 180) /
        // 3 = 260.
        this.itemSize =
                (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(20) * 2 - DisplayUtils.dpToPx(30) * 2)
                        / 3;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the adapter can be attached before setDetails is
        // called.
        return details == null ? 0 : details.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The lookup is only installed for grid layouts, so any other layout manager keeps its
            // own sizing.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Type 1 is the header, so it spans every column. With a span count of 3 the
                    // header fills one row and each icon fills one column.
                    if (getItemViewType(position) == 1) {
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder class, not the data, picks the bind path. The class was fixed in
        // onCreateViewHolder from the position-based view type.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(getItem(position));
        } else {
            ((ItemViewHolder) holder).bind(getItem(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is treated as the header whatever object sits there. The instanceof checks in
        // both bind methods make a mismatched element a no-op.
        return (position == 0) ? 1 : 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            View view =
                    inflater.inflate(
                            R.layout.store_sticker_details_list_header, viewGroup, false);
            return new StoreStickerDetailsAdapter.HeaderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.store_sticker_details_list_item, viewGroup, false);
            return new StoreStickerDetailsAdapter.ItemViewHolder(view);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverView;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.cover_view);
            // The cast requires the cover view in the header layout to sit inside a FrameLayout.
            // Any other parent throws ClassCastException here.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) coverView.getLayoutParams();
            params.height = coverHeight;
            coverView.setLayoutParams(params);
        }

        public void bind(StoreStickerDetails details) {
            // Only a header object starts an image load. Any other element leaves the view as it
            // is.
            if (details instanceof StoreStickerDetailsHeader) {
                StoreStickerDetailsHeader header = (StoreStickerDetailsHeader) details;
                Glide.with(context)
                        .load(header.getCoverUrl())
                        .transform(new MultiTransformation<>(new CenterCrop()))
                        .into(coverView);
            }
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.icon_view);
            // Same FrameLayout requirement as the header. Width and height are both set to
            // itemSize, so each icon is square.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.iconView.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            this.iconView.setLayoutParams(params);
        }

        public void bind(StoreStickerDetails details) {
            // Only an item object carries a path to load. Any other element, including the header
            // at position 0, is skipped.
            if (details instanceof StoreStickerDetailsItem) {
                StoreStickerDetailsItem item = (StoreStickerDetailsItem) details;
                Glide.with(context)
                        .load(item.getPath())
                        .transform(new MultiTransformation<>(new CenterCrop()))
                        .into(iconView);
            }
        }
    }

    public StoreStickerDetails getItem(int position) {
        // Returns null when no list is set. With a list, an out-of-range position throws from
        // List.get.
        return details == null ? null : details.get(position);
    }

    public void setDetails(List<StoreStickerDetails> details) {
        // Keeps the caller's list reference and redraws every row, because no finer-grained change
        // notification is sent.
        this.details = details;
        notifyDataSetChanged();
    }
}
