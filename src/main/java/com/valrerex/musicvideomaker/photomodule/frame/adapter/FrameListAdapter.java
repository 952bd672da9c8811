/*
 * A frame strip built on the shared item adapter, whose first cell is a store entry held as a null
 * item. bind draws the store cell, a "none" cell for a frame without a path, or the frame image.
 * onItemClick sends a tap to the store or to the picked frame through the FrameListener, which
 * must be set before any tap.
 */
package com.valrerex.musicvideomaker.photomodule.frame.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.common.adapter.ItemListAdapter;
import com.valrerex.musicvideomaker.photomodule.frame.bean.Frame;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame strip: the store cell first, then the frames, the picked one marked.
 */
public class FrameListAdapter extends ItemListAdapter<Frame> {

    public interface FrameListener {
        void onStoreClick();

        void onFrameClick(Frame frame);
    }

    private FrameListener frameListener;

    public FrameListAdapter(Context context) {
        super(context);
    }

    public void setFrameListener(FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    public void setFrames(List<Frame> frames) {
        List<Frame> items = new ArrayList<>();
        // The null slot is the store cell. Frames start at position 1, and the base adapter never
        // marks a null item.
        items.add(null);
        items.addAll(frames);
        setItems(items);
    }

    public void selectFrame(Frame frame) {
        // Frame has no equals, so marking needs the same Frame instance that was passed to
        // setFrames.
        setSelectedItem(frame);
    }

    @Override
    protected void bind(ImageView iconView, TextView nameView, Frame frame) {
        if (frame == null) {
            iconView.setImageResource(R.drawable.frame_store);
            nameView.setText(R.string.frame_store);
        } else if (frame.getPath() == null) {
            // Cleared so a reused cell does not keep the previous frame's image.
            iconView.setImageDrawable(null);
            nameView.setText(R.string.frame_none);
        } else {
            Glide.with(context).load(frame.getPath()).into(iconView);
        }
    }

    @Override
    protected void onItemClick(int position, Frame frame) {
        if (frame == null) {
            frameListener.onStoreClick();
        } else {
            frameListener.onFrameClick(frame);
        }
    }
}
