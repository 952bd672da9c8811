/*
 * Shows a flat list of Emoji in which group titles and emoji pictures are mixed. Each item's type
 * serves as its view type: TYPE_EMOJI gets the picture cell and any other type gets the title row.
 * Binding either loads the picture with Glide or sets the title text. A tap reports only the
 * adapter position, and the caller reads the item back through getItem.
 */
package com.valrerex.musicvideomaker.photomodule.sticker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.Emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji group titles (full row) and emoji cells; the view type is the item's type.
 */
public class EmojiListAdapter extends RecyclerView.Adapter<EmojiListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    /**
     * Starts as an empty list, so getItemCount works before setItems is first called.
     */
    private List<Emoji> items = new ArrayList<>();
    private OnItemClickListener listener;

    public EmojiListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is held by reference; every row is rebound because the group and emoji layout can
     * change anywhere in it.
     */
    public void setItems(List<Emoji> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public Emoji getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than TYPE_EMOJI falls through to the group layout, so the view type never
        // selects a third layout.
        int layout = viewType == Emoji.TYPE_EMOJI ? R.layout.emoji_list_item : R.layout.emoji_list_group;
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Emoji emoji = items.get(position);
        if (emoji.getType() == Emoji.TYPE_EMOJI) {
            // The casts need the root of emoji_list_item to be an ImageView and the root of
            // emoji_list_group to be a TextView; any other root type would throw a
            // ClassCastException when the row is bound.
            Glide.with(context).load(emoji.getPath()).into((ImageView) holder.itemView);
        } else {
            ((TextView) holder.itemView).setText(emoji.getName());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so a recycled holder reports its current
                    // row. NO_POSITION, which is returned while the row is being removed or the
                    // data is being reset, is skipped.
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }
}
