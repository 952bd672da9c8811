/*
 * Feeds a horizontal list of crop ratios and keeps one of them marked selected. Each row carries
 * its position as a view tag, and the adapter itself is the click listener. A tap therefore goes
 * through onClick to selectRatio, which flips the selected flags on the CropRatio objects and
 * notifies OnRatioSelectedListener. It then rebinds every row so bindRatio repaints the
 * backgrounds. The list passed to setRatios is kept by reference and changed in place through
 * setSelected.
 */
package com.valrerex.musicvideomaker.photomodule.crop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.photomodule.crop.bean.CropRatio;
import com.sunfire.photoeditor.collagemaker.R;

import java.util.List;

public class CropRatioListAdapter extends RecyclerView.Adapter<CropRatioListAdapter.RatioViewHolder> implements View.OnClickListener {
    private LayoutInflater inflater;
    private List<CropRatio> ratios;
    private CropRatio selectedRatio;
    private OnRatioSelectedListener ratioListener;

    public CropRatioListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Example, with A marked selected by default and B unmarked: tapping B first clears A, marks B
     * and reports B. Tapping B again returns at the id check with no callback. Tapping A then
     * clears B and marks A. On the very first tap, the default-marked item is cleared even if it
     * is the one tapped, then set again and reported.
     */
    private void selectRatio(int position) {
        CropRatio ratio = getRatio(position);
        if (ratio == null) return;
        if (selectedRatio == null) {
            // Nothing picked yet: clear the ratio that is marked selected by default
            for (CropRatio item : ratios) {
                if (item.isSelected()) {
                    item.setSelected(false);
                    break;
                }
            }

        } else {
            if (selectedRatio.getId() == ratio.getId()) return;
            selectedRatio.setSelected(false);
        }
        ratio.setSelected(true);
        selectedRatio = ratio;
        if (null != ratioListener) ratioListener.onRatioSelected(ratio);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero rows until setRatios supplies a list.
        return ratios == null ? 0 : ratios.size();
    }

    public CropRatio getRatio(int position) {
        // Returns null only when no list is set; a position outside the list throws from List.get.
        return ratios == null ? null : ratios.get(position);
    }

    @Override
    public RatioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.crop_ratio_list_item, parent, false);
        return new RatioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RatioViewHolder holder, int position) {
        holder.bindRatio(getRatio(position));
        // The tag is rewritten on every bind, and notifyDataSetChanged rebinds all rows, so the
        // position read back in onClick matches the current list.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    public void setRatios(List<CropRatio>  ratios) {
        this.ratios = ratios;
        notifyDataSetChanged();
    }

    @Override public void onClick(View view) {
        // Unboxes the Integer tag set in onBindViewHolder.
        selectRatio((int) view.getTag());
    }

    public void setOnRatioSelectedListener(OnRatioSelectedListener listener) {
        ratioListener = listener;
    }

    public interface OnRatioSelectedListener {
        public void onRatioSelected(CropRatio ratio);
    }

    public class RatioViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layoutView;
        private ImageView iconView;
        private TextView nameView;

        public RatioViewHolder(View view) {
            super(view);
            layoutView = view.findViewById(R.id.crop_ratio_layout);
            iconView = view.findViewById(R.id.icon_view);
            nameView = view.findViewById(R.id.name_view);
        }

        public void bindRatio(CropRatio ratio) {
            if (ratio == null) return;
            // These casts assume crop_ratio_layout sits inside a RelativeLayout and icon_view
            // inside a LinearLayout in crop_ratio_list_item.
            RelativeLayout.LayoutParams layoutViewParams = (RelativeLayout.LayoutParams) layoutView.getLayoutParams();
            layoutViewParams.width = ratio.getLayoutWidth();
            layoutViewParams.height = ratio.getLayoutHeight();
            layoutView.setLayoutParams(layoutViewParams);

            LinearLayout.LayoutParams iconViewParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            iconViewParams.width = ratio.getIconWidth();
            iconViewParams.height = ratio.getIconHeight();
            iconView.setLayoutParams(iconViewParams);

            // Both branches set an image, and both background branches below set a colour, so a
            // recycled holder never keeps the previous ratio's icon or highlight.
            if (ratio.hasIcon()) {
                iconView.setImageResource(ratio.getIconResId());
            } else {
                iconView.setImageResource(android.R.color.transparent);
            }

            if (ratio.isSelected()) {
                layoutView.setBackgroundResource(R.color.black_dd_color);
            } else {
                layoutView.setBackgroundResource(R.color.black_44_color);
            }

            nameView.setText(ratio.getName());
        }
    }
}
