/*
 * Lists the stickers placed on the music video, one row each, with the sticker drawn as an icon,
 * its show time in seconds and a RangeSeekBar that runs from 0 to the video length. Binding loads
 * the sticker's times into the bar. Dragging the bar writes the times back into the sticker,
 * refreshes the text and posts a SelectStickerTimeEvent. An end at the video length is stored as
 * Integer.MAX_VALUE, and binding clamps it back to the duration so the bar's right thumb sits at
 * the end.
 */
package com.valrerex.musicvideomaker.photomodule.sticker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.common.view.RangeSeekBar;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerTime;
import com.xiaopo.flying.sticker.Sticker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stickerevent.SelectStickerTimeEvent;

/**
 * One row a sticker: its picture, the time it shows in the music video and a bar to change it.
 */
public class StickerTimeListAdapter extends RecyclerView.Adapter<StickerTimeListAdapter.ViewHolder> {

    private final Context context;
    private List<StickerTime> items = new ArrayList<>();

    public StickerTimeListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<StickerTime> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.sticker_time_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StickerTime time = items.get(position);
        Sticker sticker = time.getSticker();
        // A fresh bitmap the size of the sticker is made on each bind, and the sticker draws
        // itself onto it, so the icon shows the sticker's current look.
        Bitmap picture = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(picture));
        holder.iconView.setImageBitmap(picture);
        holder.itemView.setSelected(time.isSelected());
        holder.rangeSeekBar.setRange(0, time.getDuration());
        // The stored end can be Integer.MAX_VALUE, so it is capped at the duration. For a duration
        // of 8000 ms, an end of MAX_VALUE puts the thumb at 8000.
        holder.rangeSeekBar.setValue(sticker.getStartTime(), Math.min(sticker.getEndTime(), time.getDuration()));
        // Called after setValue, so the text shows what the bar actually holds.
        holder.showTime();
    }

    /**
     * Turns milliseconds into seconds with one decimal, for example 2500 becomes "2.5s".
     */
    private static String format(float ms) {
        return String.format(Locale.US, "%.1fs", ms / 1000);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements RangeSeekBar.OnRangeChangedListener {

        private final ImageView iconView;
        private final TextView timeView;
        private final RangeSeekBar rangeSeekBar;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon_view);
            timeView = itemView.findViewById(R.id.time_view);
            rangeSeekBar = itemView.findViewById(R.id.range_seek_bar);
            // Each holder listens to its own bar and finds its item through the adapter position
            // when the bar moves.
            rangeSeekBar.setOnRangeChangedListener(this);
        }

        void showTime() {
            timeView.setText(format(rangeSeekBar.getLeftValue()) + " - " + format(rangeSeekBar.getRightValue()));
        }

        @Override
        public void onRangeChanged(RangeSeekBar seekBar, RangeSeekBar.Thumb thumb, int thumbIndex, float left, float right) {
            StickerTime time = items.get(getAdapterPosition());
            // The float value is cut down to whole milliseconds, so 1234.7 is stored as 1234.
            time.getSticker().setStartTime((int) left);
            // The end of the video stands for "to the end", also when the video grows.
            time.getSticker().setEndTime(right >= time.getDuration() ? Integer.MAX_VALUE : (int) right);
            showTime();
            // The event carries no data; whoever handles it reads the new times from the sticker
            // itself.
            new SelectStickerTimeEvent().post();
        }

        @Override
        public void onStartTrackingTouch(RangeSeekBar seekBar, float left, float right) {
        }
    }
}
