package com.valrerex.musicvideomaker.photomodule.text.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.background.bean.Gradient;

import java.util.ArrayList;
import java.util.List;

/**
 * Round gradient swatches for the text panels. A tap marks the swatch and tells the listener.
 */
public class GradientListAdapter extends RecyclerView.Adapter<GradientListAdapter.ViewHolder> {

    public interface GradientSelectListener {
        void onGradientSelected(Gradient gradient);
    }

    private final LayoutInflater inflater;
    private List<Gradient> gradients = new ArrayList<>();
    private int selectedPosition = -1;
    private GradientSelectListener gradientSelectListener;

    public GradientListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setGradientSelectListener(GradientSelectListener gradientSelectListener) {
        this.gradientSelectListener = gradientSelectListener;
    }

    public void setData(List<Gradient> gradients) {
        this.gradients = gradients;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * A solid colour was applied instead, so no gradient stays marked.
     */
    public void refresh() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return gradients.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.text_color_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Gradient gradient = gradients.get(position);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{gradient.getStartColor(), gradient.getEndColor()});
        drawable.setShape(GradientDrawable.OVAL);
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
            if (gradientSelectListener != null) {
                gradientSelectListener.onGradientSelected(gradients.get(selectedPosition));
            }
        }
    }
}
