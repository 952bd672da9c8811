/*
 * Shows a list of Adjust entries as icon-and-name rows in a RecyclerView and moves a single
 * selection among them. onBindViewHolder stores each row's position as the view tag and makes the
 * adapter the click listener. A tap then flows through onClick to selectAdjust, which moves the
 * selected flag, posts a SelectAdjustEvent and redraws every row. The selected flag lives on the
 * Adjust objects themselves, which are shared with whoever supplied the list, while selectedAdjust
 * caches the current pick.
 */
package com.valrerex.musicvideomaker.photomodule.adjust.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.valrerex.musicvideomaker.photomodule.adjust.bean.Adjust;
import com.sunfire.photoeditor.collagemaker.R;

import adjusttask.SelectAdjustEvent;

import java.util.List;

public class AdjustListAdapter extends RecyclerView.Adapter<AdjustListAdapter.AdjustViewHolder> implements View.OnClickListener {
    private LayoutInflater layoutInflater;
    private List<Adjust> adjusts;
    /**
     * The last entry picked through selectAdjust; null until the first tap, or after
     * clearSelection.
     */
    private Adjust selectedAdjust;
    private Resources resources;
    private Resources.Theme theme;

    public AdjustListAdapter(Context context) {
        this.resources = context.getResources();
        this.theme = context.getTheme();
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Returns null while no list has been set; otherwise the position goes straight to List.get.
     */
    private Adjust getAdjust(int position) {
        if (this.adjusts == null) {
            return null;
        }
        return this.adjusts.get(position);
    }

    /**
     * Three cases decide what gets unflagged. With nothing cached, the list is scanned and the
     * first item already flagged as selected, such as one preselected in the data, is cleared.
     * With a different cached id, only that cached entry is cleared. With the same id, say tapping
     * id 3 twice, the method returns before posting an event or redrawing.
     */
    private void selectAdjust(Adjust adjust) {
        if (adjust != null) {
            if (this.selectedAdjust == null) {
                for (Adjust item : this.adjusts) {
                    if (item.isSelected()) {
                        item.setSelected(false);
                        break;
                    }
                }
            } else if (this.selectedAdjust.getId() != adjust.getId()) {
                this.selectedAdjust.setSelected(false);
            } else {
                return;
            }

            adjust.setSelected(true);
            this.selectedAdjust = adjust;

            // The event is posted before the redraw, and only when the selection actually moved to
            // a different id.
            new SelectAdjustEvent(adjust).post();
            // A full refresh is used because two rows change colour: the old pick and the new one.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return this.adjusts == null ? 0 : this.adjusts.size();
    }

    /**
     * Only the flag and the cache are cleared; rows keep their current colours until they are next
     * bound.
     */
    public void clearSelection() {
        if (this.selectedAdjust != null) {
            this.selectedAdjust.setSelected(false);
            this.selectedAdjust = null;
        }
    }

    @Override
    public void onBindViewHolder(AdjustViewHolder holder, int position) {
        holder.bind(getAdjust(position));
        // onClick reads this tag back, so it is reset on every bind as recycled views move to new
        // positions.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The cast unboxes the Integer tag set in onBindViewHolder.
        selectAdjust(getAdjust((int) view.getTag()));
    }

    @Override
    public AdjustViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdjustViewHolder(this.layoutInflater.inflate(R.layout.adjust_list_item, parent, false));
    }

    public void setAdjusts(List<Adjust> list) {
        // A list is accepted only when it is non-empty and no non-empty list is held yet; once one
        // is set, later lists are ignored.
        if (list != null && list.size() > 0 && (this.adjusts == null || this.adjusts.size() <= 0)) {
            this.adjusts = list;
            notifyDataSetChanged();
        }
    }

    public class AdjustViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;

        public AdjustViewHolder(View view) {
            super(view);
            this.iconView = view.findViewById(R.id.icon_view);
            this.nameView = view.findViewById(R.id.name_view);
        }

        public void bind(Adjust adjust) {
            // The icon and name fields are resource ids: the icon is loaded as a vector drawable
            // with the adapter's theme, and the name is set as a string resource.
            VectorDrawableCompat iconDrawable = VectorDrawableCompat.create(AdjustListAdapter.this.resources, adjust.getIcon(), AdjustListAdapter.this.theme);
            // Selected rows use black_dd_color for both icon tint and text, and the others use
            // black_55_color, so the pick shows in both.
            if (adjust.isSelected()) {
                iconDrawable.setTint(AdjustListAdapter.this.resources.getColor(R.color.black_dd_color));
                this.nameView.setTextColor(AdjustListAdapter.this.resources.getColor(R.color.black_dd_color));
            } else {
                iconDrawable.setTint(AdjustListAdapter.this.resources.getColor(R.color.black_55_color));
                this.nameView.setTextColor(AdjustListAdapter.this.resources.getColor(R.color.black_55_color));
            }
            this.iconView.setImageDrawable(iconDrawable);
            this.nameView.setText(adjust.getName());
        }
    }
}
