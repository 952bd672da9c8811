/*
 * Shows one StickerCategory's stickers as picture cells, each loaded with Glide from the sticker's
 * path. Every cell is given the category's fixed width and height when it is created. A tap
 * reports only the adapter position, and the caller uses getItem to get the Sticker.
 */
package com.valrerex.musicvideomaker.photomodule.sticker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.Sticker;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * A category's stickers, each cell sized by the category.
 */
public class StickerListAdapter extends RecyclerView.Adapter<StickerListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    /**
     * Fixed for the life of the adapter, so every cell it creates has the same size; a different
     * category needs a new adapter.
     */
    private final StickerCategory category;
    /**
     * Starts empty, so the count is 0 until setItems is called.
     */
    private List<Sticker> items = new ArrayList<>();
    private OnItemClickListener listener;

    public StickerListAdapter(Context context, StickerCategory category) {
        this.context = context;
        this.category = category;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<Sticker> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public Sticker getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Because the view is inflated with the parent but not attached, it gets the parent's kind
        // of layout params, which is why getLayoutParams is not null on the next lines.
        View view = LayoutInflater.from(context).inflate(R.layout.sticker_list_item, parent, false);
        // The size is set once, on creation; binding never changes it, so it holds for every reuse
        // of the cell.
        view.getLayoutParams().width = category.getItemWidth();
        view.getLayoutParams().height = category.getItemHeight();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The root of sticker_list_item must be an ImageView for this cast to work.
        Glide.with(context).load(items.get(position).getPath()).into((ImageView) holder.itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time so recycled cells report the right row;
                    // NO_POSITION, which comes up during a removal or reset, is ignored.
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }
}
