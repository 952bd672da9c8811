/*
 * Generic base for the round swatch lists: it holds the items and one selected position, where -1
 * means none. It inflates the swatch row, asks the subclass for the fill, makes the fill oval and
 * marks the selected row. A tap sets the selection, rebinds all rows, then calls the subclass's
 * onSelected. setData and refresh both clear the mark.
 */
package com.valrerex.musicvideomaker.photomodule.text.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.photoeditor.collagemaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Round swatches for the text panels, colours or gradients. A tap marks the swatch and tells the
 * subclass, which tells its listener.
 */
public abstract class SwatchListAdapter<T> extends RecyclerView.Adapter<SwatchListAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private List<T> items = new ArrayList<>();
    /**
     * -1 matches no position, so no swatch is marked until a tap.
     */
    private int selectedPosition = -1;

    SwatchListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<T> items) {
        this.items = items;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * The other kind of swatch was applied instead, so none of these stays marked.
     */
    public void refresh() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * The swatch's fill; it is made round here.
     */
    protected abstract GradientDrawable paint(T item);

    /**
     * Called after the mark is set and the rows are rebound, with the item at the tapped position.
     */
    protected abstract void onSelected(T item);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is final so that the click listener can read the holder's position at tap
        // time rather than when it was created, which keeps recycled rows correct.
        final ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.text_color_list_item, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = holder.getAdapterPosition();
                // Rebinding everything before the callback removes the mark from the swatch
                // selected before.
                notifyDataSetChanged();
                onSelected(items.get(selectedPosition));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GradientDrawable drawable = paint(items.get(position));
        // The oval shape is set here, so subclasses only supply the fill; this works because each
        // paint call returns its own drawable.
        drawable.setShape(GradientDrawable.OVAL);
        holder.colorView.setBackground(drawable);
        holder.itemView.setSelected(position == selectedPosition);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final View colorView;

        ViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.color_view);
        }
    }
}
