/*
 * Binds a list of Single beans to rows that show an icon and a name, and runs a bean's ItemAction
 * when its row is tapped. setItems stores the given list reference and redraws every row. The
 * adapter itself is the one click listener for all rows, and it finds the tapped item through the
 * position stored in the row's tag.
 */
package com.valrerex.musicvideomaker.photomodule.single.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.photomodule.single.bean.Single;
import com.sunfire.photoeditor.collagemaker.R;

import java.util.List;

public class SingleListAdapter extends RecyclerView.Adapter<SingleListAdapter.ViewHolder> implements View.OnClickListener {
    private List<Single> items;
    private LayoutInflater inflater;

    public SingleListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns null while no list has been set; otherwise the index must lie within the list.
     */
    public Single getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(getItem(position));
        // The bound position is kept in the tag for onClick. Since setItems always calls
        // notifyDataSetChanged, every row is rebound and its tag refreshed when the list changes.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.single_list_item, parent, false);
        return new ViewHolder(view);
    }

    public void setItems(List<Single> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The tag is unboxed back to the position it was given in onBindViewHolder, and the tap is
     * handed to that item's ItemAction through perform().
     */
    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        Single item = items.get(position);
        item.getEvent().perform();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon_view);
            nameView = itemView.findViewById(R.id.name_view);
        }

        /**
         * Both fields are used as resource ids: the icon as a drawable and the name as a string,
         * because setText is given an int.
         */
        public void bind(Single item) {
            iconView.setImageResource(item.getIcon());
            nameView.setText(item.getName());
        }
    }
}
