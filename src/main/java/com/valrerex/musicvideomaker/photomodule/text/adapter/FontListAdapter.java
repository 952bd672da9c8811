/*
 * Lists Font items, each name drawn in its own typeface, and keeps one selected position, where -1
 * means none. A tap records the position, rebinds every row so only that row is marked, and posts
 * a SelectTextFontEvent carrying the font. setData clears the mark, because an old position would
 * point at a different font in the new list.
 */
package com.valrerex.musicvideomaker.photomodule.text.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.text.bean.Font;

import java.util.ArrayList;
import java.util.List;

import textevent.SelectTextFontEvent;

/**
 * Font names, each written in its own font. A tap marks the font and applies it to the selected
 * text.
 */
public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private List<Font> fonts = new ArrayList<>();
    /**
     * -1 matches no position, so no row shows as selected until a tap.
     */
    private int selectedPosition = -1;

    public FontListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<Font> fonts) {
        this.fonts = fonts;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.text_font_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Font font = fonts.get(position);
        holder.nameView.setText(font.getName());
        // A typeface is built from the family name on every bind.
        holder.nameView.setTypeface(font.getTypeface());
        holder.itemView.setSelected(position == selectedPosition);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView nameView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.font_name_view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so a recycled row picks the font it currently
            // shows.
            selectedPosition = getAdapterPosition();
            // Every row is rebound so that the row marked before loses its mark.
            notifyDataSetChanged();
            new SelectTextFontEvent(fonts.get(selectedPosition)).post();
        }
    }
}
