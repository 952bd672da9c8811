package com.valrerex.musicvideomaker.photomodule.text.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.background.bean.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Round colour swatches for the text panels. A tap marks the swatch and tells the listener.
 */
public class ColorListAdapter extends RecyclerView.Adapter<ColorListAdapter.ViewHolder> {

    public interface ColorSelectListener {
        void onColorSelected(Color color);
    }

    private final LayoutInflater inflater;
    private List<Color> colors = new ArrayList<>();
    private int selectedPosition = -1;
    private ColorSelectListener colorSelectListener;

    public ColorListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setColorSelectListener(ColorSelectListener colorSelectListener) {
        this.colorSelectListener = colorSelectListener;
    }

    public void setData(List<Color> colors) {
        this.colors = colors;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * A gradient was applied instead, so no colour stays marked.
     */
    public void refresh() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.text_color_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(colors.get(position).getColor());
        holder.colorView.setBackground(drawable);
        holder.itemView.setSelected(position == selectedPosition);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View colorView;

        ViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.color_view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            selectedPosition = getAdapterPosition();
            notifyDataSetChanged();
            if (colorSelectListener != null) {
                colorSelectListener.onColorSelected(colors.get(selectedPosition));
            }
        }
    }
}
