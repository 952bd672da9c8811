/*
 * Shared base for the panel strips: it holds the item list and one picked item and lays each item
 * into a panel_list_item cell. Subclasses fill the icon and name in bind, say what counts as the
 * same item in isSame and react in onItemClick. Each change to the list or to the pick redraws the
 * whole strip.
 */
package com.valrerex.musicvideomaker.photomodule.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.photoeditor.collagemaker.R;

import java.util.List;

/**
 * A strip of picture items of the editor panels, one of them marked as picked.
 */
public abstract class ItemListAdapter<T> extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> {

    protected final Context context;
    private final LayoutInflater layoutInflater;
    private List<T> items;
    private T selectedItem;

    protected ItemListAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    protected void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Passing null clears the mark. The whole list is rebound, so the old and the new marked cells
     * both update.
     */
    protected void setSelectedItem(T item) {
        selectedItem = item;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        setSelectedItem(null);
    }

    /**
     * The default match uses equals. For a type without its own equals this is object identity, so
     * the picked item must be the very instance held in the list.
     */
    protected boolean isSame(T item, T other) {
        return item.equals(other);
    }

    /**
     * Shows the item in the icon and name views.
     */
    protected abstract void bind(ImageView iconView, TextView nameView, T item);

    protected abstract void onItemClick(int position, T item);

    @Override
    public int getItemCount() {
        // Before setItems the list is null and the strip is empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(layoutInflater.inflate(R.layout.panel_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final T item = items.get(position);
        // Cleared first because holders are reused: a cell whose bind sets no text would otherwise
        // keep the previous item's name.
        holder.nameView.setText(null);
        bind(holder.iconView, holder.nameView, item);
        // Hidden when bind left the text empty, as in gradient and texture cells.
        holder.nameView.setVisibility(TextUtils.isEmpty(holder.nameView.getText()) ? View.GONE : View.VISIBLE);
        // A null item, such as the frame strip's store cell, is never marked.
        boolean selected = item != null && selectedItem != null && isSame(item, selectedItem);
        holder.selectedView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position and item are the ones captured when the cell was bound.
                onItemClick(position, item);
            }
        });
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView nameView;
        private final View selectedView;

        ItemViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.icon_view);
            nameView = view.findViewById(R.id.name_view);
            selectedView = view.findViewById(R.id.selected_view);
        }
    }
}
