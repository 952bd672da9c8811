/*
 * Shows the shared selected-photo list as a strip of draggable thumbnails, each with a delete
 * button. The adapter keeps no copy of its own: it reads the count and each item from
 * SelectedPhotos.getInstance() every time it asks. Drag moves reorder that shared list through
 * onMoveItem. Drag start, drag finish, refresh and each delete cause a full rebind, so every
 * delete button's tag again holds its current position. A successful delete also posts a
 * PhotoUnselectedEvent so other screens can react.
 */
package com.valrerex.musicvideomaker.pickphotos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.sunfire.photoeditor.collagemaker.R;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import pickevent.PhotoUnselectedEvent;
import yd.SelectedPhotos;

public class SelectedPhotoListAdapter
        extends RecyclerView.Adapter<SelectedPhotoListAdapter.ViewHolder>
        implements DraggableItemAdapter<SelectedPhotoListAdapter.ViewHolder>{

    private Context context;
    private LayoutInflater inflater;

    public SelectedPhotoListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // Item ids come from getItemId, which returns the adapter position.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return SelectedPhotos.getInstance().size();
    }

    @Override
    public void onItemDragStarted(int position) {
        // A full rebind means bind runs again, so each delete button gets a tag that matches the
        // order during the drag.
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPos, int toPos, boolean result) {
        // onMoveItem has already reordered the shared list, so this rebind writes the new
        // positions into the delete-button tags.
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * The newest photo, at the end of the strip.
     */
    public int getScrollPosition() {
        // Example: with 5 photos this returns 4. With none, max clamps the result to 0 instead of
        // -1.
        return Math.max(0, getItemCount() - 1);
    }

    public Photo getPhoto(int position) {
        return SelectedPhotos.getInstance().get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Photo item = getPhoto(position);
        // When get returns null the holder is not rebound and keeps whatever it showed before.
        if (item != null) {
            holder.bind(position, item);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.pick_photos_selected_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onMoveItem(int fromPos, int toPos) {
        // Only the shared list is reordered here; the drag library moves the views itself.
        SelectedPhotos.getInstance().move(fromPos, toPos);
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // 是否允许拖动
        return true;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(ViewHolder holder, int position) {
        return null;
    }

    @Override
    public boolean onCheckCanStartDrag(ViewHolder holder, int position, int x, int y) {
        // The touch coordinates are ignored, so a drag may start from any point on any item.
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends AbstractDraggableItemViewHolder implements View.OnClickListener {

        private ImageView photoView, deleteView;

        public ViewHolder(View itemView) {
            super(itemView);

            photoView = itemView.findViewById(R.id.photo_view);
            deleteView = itemView.findViewById(R.id.delete_view);
        }

        private void deletePhoto(View view) {
            // The tag is the Integer position written by bind, so this cast relies on bind having
            // run for this holder.
            int position = (int) view.getTag();
            boolean ret = SelectedPhotos.getInstance().remove(position);
            // The list is refreshed and the event is posted only when the removal reports success.
            if (ret) {
                notifyDataSetChanged();
                (new PhotoUnselectedEvent()).post();
            }
        }

        public void bind(int position, Photo item) {
            // Glide loads the file path asynchronously and center-crops the image into the
            // thumbnail.
            Glide.with(context).load(item.getPath()).centerCrop().into(photoView);

            // The position is stored on the button so that the shared onClick knows which entry to
            // remove.
            deleteView.setTag(position);
            deleteView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only the delete button is handled; clicks from any other view fall through and do
            // nothing.
            switch (view.getId()) {
                case R.id.delete_view:
                    deletePhoto(view);
                    break;
                default:
                    break;
            }
        }
    }

}
