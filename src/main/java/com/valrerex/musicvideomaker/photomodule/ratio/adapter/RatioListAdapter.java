/*
 * Feeds a RecyclerView with a list of Ratio items and tracks which one is selected. Each bound row
 * is sized from the ratio's layout and icon dimensions and shows either the ratio's icon or a
 * transparent fill. Its background color depends on the ratio's selected flag. Taps come back to
 * the adapter through the position stored in the row's tag. selectRatio then moves the selected
 * flag, notifies the listener and redraws all rows. The selectedRatio field and the flags inside
 * the list have to agree for a highlight to move correctly.
 */
package com.valrerex.musicvideomaker.photomodule.ratio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.photomodule.ratio.bean.Ratio;
import com.sunfire.photoeditor.collagemaker.R;

import java.util.List;

public class RatioListAdapter extends RecyclerView.Adapter<RatioListAdapter.RatioViewHolder> implements View.OnClickListener {
    private LayoutInflater inflater;
    private OnRatioSelectedListener listener;
    private List<Ratio> ratios;
    /**
     * The ratio whose flag this adapter last set, or null before any selection and after
     * clearSelection.
     */
    private Ratio selectedRatio;

    public interface OnRatioSelectedListener {
        void onRatioSelected(int index, Ratio ratio);
    }

    public class RatioViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private ImageView iconView;
        private TextView nameView;

        public RatioViewHolder(View itemView) {
            super(itemView);
            this.layout = itemView.findViewById(R.id.ratio_layout);
            this.iconView = itemView.findViewById(R.id.icon_view);
            this.nameView = itemView.findViewById(R.id.name_view);
        }

        public void bind(Ratio ratio) {
            if (ratio == null) {
                return;
            }
            // The casts assume the row container sits in a RelativeLayout and the icon in a
            // LinearLayout within ratio_list_item; any other parent type throws ClassCastException
            // here.
            RelativeLayout.LayoutParams rootLayoutParams = (RelativeLayout.LayoutParams) this.layout.getLayoutParams();
            rootLayoutParams.width = ratio.getLayoutWidth();
            rootLayoutParams.height = ratio.getLayoutHeight();
            this.layout.setLayoutParams(rootLayoutParams);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.iconView.getLayoutParams();
            layoutParams.width = ratio.getIconWidth();
            layoutParams.height = ratio.getIconHeight();
            this.iconView.setLayoutParams(layoutParams);
            if (ratio.hasIcon()) {
                this.iconView.setImageResource(ratio.getIconResId());
            } else {
                // A recycled row may still hold an earlier icon, so a ratio without one gets a
                // transparent drawable instead.
                this.iconView.setImageResource(android.R.color.transparent);
            }
            if (ratio.isSelected()) {
                this.layout.setBackgroundResource(R.color.black_dd_color);
            } else {
                this.layout.setBackgroundResource(R.color.black_44_color);
            }
            this.nameView.setText(ratio.getName());
        }
    }

    public RatioListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    private void selectRatio(int index) {
        Ratio targetRatio = getRatio(index);
        if (targetRatio == null) {
            return;
        }
        // With no cached selection, only the first ratio already flagged in the list is cleared,
        // such as one preset before setRatios or one left flagged after clearSelection.
        if (this.selectedRatio == null) {
            for (Ratio ratio : this.ratios) {
                if (ratio.isSelected()) {
                    ratio.setSelected(false);
                    break;
                }
            }
        } else if (this.selectedRatio.getId() == targetRatio.getId()) {
            // A tap on the ratio with the same id as the current selection does nothing: no
            // listener call and no redraw.
            return;
        } else {
            this.selectedRatio.setSelected(false);
        }
        targetRatio.setSelected(true);
        this.selectedRatio = targetRatio;
        if (this.listener != null) {
            this.listener.onRatioSelected(index, targetRatio);
        }
        // A full refresh rebinds both the old and the new row, so both backgrounds switch color.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.ratios == null ? 0 : this.ratios.size();
    }

    /**
     * Forgets only the cached ratio; its flag stays set and nothing is redrawn, so that row keeps
     * its highlight until the next selection scans the list.
     */
    public void clearSelection() {
        this.selectedRatio = null;
    }

    public Ratio getRatio(int index) {
        if (this.ratios == null) {
            return null;
        }
        // Indexes come from the adapter's own positions, which stay below getItemCount; anything
        // else throws from List.get.
        return this.ratios.get(index);
    }

    @Override
    public void onBindViewHolder(RatioViewHolder holder, int position) {
        holder.bind(getRatio(position));
        // onClick reads this tag back, and it is set on every bind because recycled views move
        // between positions.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public RatioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RatioViewHolder(this.inflater.inflate(R.layout.ratio_list_item, parent, false));
    }

    @Override
    public void onClick(View view) {
        selectRatio((int) view.getTag());
    }

    public void setRatios(List<Ratio> ratios) {
        this.ratios = ratios;
        notifyDataSetChanged();
    }

    public void setListener(OnRatioSelectedListener listener) {
        this.listener = listener;
    }
}
