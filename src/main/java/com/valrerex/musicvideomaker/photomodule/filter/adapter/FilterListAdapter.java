/*
 * Renders a list of Filter items in a RecyclerView, each previewed by running its effect over a
 * chosen photo or a bundled drawable through Glide, with a lock badge on pro items until the
 * rating-unlock preference is set. The adapter itself is the shared click listener for every row.
 * Pro items tapped while locked open the unlock dialog, and any other tap goes to selectFilter,
 * which moves the selected flag, posts a FilterSelectedEvent and redraws every row. The selection
 * lives on the Filter objects themselves, with the selectedFilter field pointing at the current
 * one.
 */
package com.valrerex.musicvideomaker.photomodule.filter.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.photomodule.filter.bean.Filter;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.valrerex.musicvideomaker.rating.RatingToUnlockDialog;
import com.sunfire.photoeditor.collagemaker.R;

import java.util.List;

import filterevent.FilterSelectedEvent;

import r9.FilterTransformation;

import app.util.AppPreferences;

import config.ProConfig;

import ze.FilterSource;

public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.FilterViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * Last filter chosen here. It is null before the first selection and after reset or
     * clearSelection, in which case selectFilter scans the list for a flagged item instead.
     */
    private Filter selectedFilter;
    private LayoutInflater inflater;
    private List<Filter> filters;
    private Resources resources;
    /**
     * Read from preferences at construction and again after the unlock dialog reports success;
     * bindFilter and onClick both consult it.
     */
    private boolean unlocked;

    public FilterListAdapter(Context context) {
        this.context = context;
        resources = context.getResources();
        inflater = LayoutInflater.from(context);
        unlocked = AppPreferences.getInstance().isRatingToUnlockDialogYesClicked();
    }

    /**
     * Returns null when no list has been set; otherwise an out-of-range position throws from
     * List.get.
     */
    private Filter getFilter(int position) {
        return filters == null ? null : filters.get(position);
    }

    private void selectFilter(Filter selectedFilter) {
        if (selectedFilter == null) return;
        // With no remembered selection, the first item already flagged in the list, such as one
        // preselected in the data, is cleared so the new choice is the only one this call marks.
        if (this.selectedFilter == null) {
            for (Filter filter : filters) {
                if (filter.isSelected()) {
                    filter.setSelected(false);
                    break;
                }
            }
        } else {
            // Tapping the current filter again returns here, with no event posted and no redraw.
            if (this.selectedFilter.getId() == selectedFilter.getId()) return;
            this.selectedFilter.setSelected(false);
        }
        selectedFilter.setSelected(true);
        this.selectedFilter = selectedFilter;
        // The event goes out before the redraw, and notifyDataSetChanged rebinds every row because
        // both the old and the new row change.
        new FilterSelectedEvent(selectedFilter).post();
        notifyDataSetChanged();
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.filter_list_item, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        holder.bindFilter(getFilter(position));
        // The position is stored as the tag so onClick can map the shared listener's view back to
        // its Filter; it is reset on each bind because recycled views move between positions.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    /**
     * Clears the flag and the field but does not notify, so the row keeps its highlight until the
     * next rebind.
     */
    public void clearSelection() {
        if (selectedFilter != null) {
            selectedFilter.setSelected(false);
            selectedFilter = null;
        }
    }

    @Override
    public void onClick(View v) {
        Filter filter = getFilter((int) v.getTag());

        // A pro item tapped while locked is not selected. The dialog's listener re-reads the
        // preference rather than assuming the unlock succeeded.
        if (filter.isPro() && !unlocked) {
            new RatingToUnlockDialog(context).setUnlockListener(new RatingToUnlockDialog.UnlockListener() {
                @Override
                public void onUnlock() {
                    unlocked = AppPreferences.getInstance().isRatingToUnlockDialogYesClicked();
                    // The redraw runs on the main looper after a 3000 ms delay, which refreshes
                    // the lock badges once the pause ends.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    }, 3000);
                }
            }).show();
        } else {
            selectFilter(filter);
        }
    }

    @Override
    public int getItemCount() {
        return filters == null ? 0 : filters.size();
    }

    /**
     * Unlike clearSelection, this forgets only the field and leaves the flag on the Filter, so the
     * row stays highlighted and the next selectFilter scans for it.
     */
    public void reset() {
        selectedFilter = null;
        notifyDataSetChanged();
    }

    public void setFilters(List<Filter> filters) {
        // Only the first non-empty list is taken; null, empty or any later list is ignored, so the
        // adapter keeps its original Filter objects and their flags.
        if (filters == null || filters.size() <= 0) return;
        if (this.filters != null && this.filters.size() > 0) return;
        this.filters = filters;
        notifyDataSetChanged();
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView, lockView;
        private TextView nameView;
        private View selectedView;

        public FilterViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon_view);
            selectedView = itemView.findViewById(R.id.selected_view);
            lockView = itemView.findViewById(R.id.lock_view);
            nameView = itemView.findViewById(R.id.name_view);
        }

        public void bindFilter(Filter filter) {
            FilterSource source = filter.getEffect().getSource();
            // A new transformation is built on each bind, keyed by the filter id as a string, and
            // applied before CenterCrop.
            FilterTransformation filterTransformation = new FilterTransformation(MusicVideoMakerApplication.getContext(), source, String.valueOf(filter.getId()));
            
            MultiTransformation<Bitmap> option = new MultiTransformation<>(filterTransformation, new CenterCrop());
            int index = ProConfig.getInstance().getPhotoIndex();
            
            // A negative index, a photo list too short for it or a null entry all fall back to the
            // bundled preview; for example, index 2 with two photos uses the drawable.
            if (index < 0) {
                Glide.with(context).load(R.drawable.filter_preview).transform(option).into(iconView);
            } else {
                List<Photo> images = ProConfig.getInstance().getPhotos();
                if (images == null || images.size() <= index) {
                    Glide.with(context).load(R.drawable.filter_preview).transform(option).into(iconView);
                } else {
                    Photo image = images.get(index);
                    if (image != null) {
                        Glide.with(context).load(image.getPath()).transform(option).into(iconView);
                    } else {
                        Glide.with(context).load(R.drawable.filter_preview).transform(option).into(iconView);
                    }
                }
            }

            // The badge shows only for pro filters while still locked; INVISIBLE keeps its layout
            // space so rows do not shift.
            if (filter.isPro()) {
                if (unlocked) {
                    lockView.setVisibility(View.INVISIBLE);
                } else {
                    lockView.setVisibility(View.VISIBLE);
                }
            } else {
                lockView.setVisibility(View.INVISIBLE);
            }

            nameView.setText(filter.getName());
            // The selected row gets the darker label color and the selection marker.
            if (filter.isSelected()) {
                nameView.setTextColor(resources.getColor(R.color.black_dd_color));
                selectedView.setVisibility(View.VISIBLE);
            } else {
                nameView.setTextColor(resources.getColor(R.color.black_55_color));
                selectedView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
