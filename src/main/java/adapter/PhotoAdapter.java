/*
 * Holds the music video's photos for a horizontal RecyclerView strip and binds each one as a
 * center-cropped thumbnail loaded by Glide. The adapter keeps its own copy of the list, so the
 * move callback of the drag library reorders that copy and not the caller's list. When a drag
 * ends, the whole strip is rebound. The last item gets an end margin so it can scroll as far as
 * the others.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * The music video's photos as a strip of thumbnails. The last one keeps an end margin as wide as
 * the list's start padding, so that it too can scroll to the middle.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder>
        implements DraggableItemAdapter<PhotoAdapter.ViewHolder> {

    /**
     * Inflates every item view; endPadding is the end margin given only to the last item.
     */
    private final Context context;
    private final int endPadding;
    private List<Photo> photos = new ArrayList<>();

    public PhotoAdapter(Context context, int endPadding) {
        this.context = context;
        this.endPadding = endPadding;
        setHasStableIds(true);
    }

    /**
     * Copies the list, so later moves here leave the caller's list as it was.
     */
    public void setPhotos(List<Photo> photos) {
        this.photos = new ArrayList<>(photos);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so after a move an id follows the slot rather than the photo.
        return position;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.preview_photo_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(context).load(photos.get(position).getPath()).centerCrop().into(holder.photoView);
        // The margin is set on every bind because holders are recycled: a holder that last showed
        // the final item would otherwise keep the end margin at any other position.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        params.setMarginEnd(position == photos.size() - 1 ? endPadding : 0);
        holder.itemView.setLayoutParams(params);
    }

    @Override
    public boolean onCheckCanStartDrag(@NonNull ViewHolder holder, int position, int x, int y) {
        // Returning false means this check never lets a drag start.
        return false;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(@NonNull ViewHolder holder, int position) {
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Removes the photo and inserts it at the target index; for [A,B,C,D] moved 0 to 2,
        // removing A gives [B,C,D] and inserting at 2 gives [B,C,A,D].
        photos.add(toPosition, photos.remove(fromPosition));
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return true;
    }

    @Override
    public void onItemDragStarted(int position) {
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        // Rebinds everything after a drag so the end margin moves to whichever photo is now last.
        notifyDataSetChanged();
    }

    public static class ViewHolder extends AbstractDraggableItemViewHolder {
        private final ImageView photoView;

        ViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_view);
        }
    }
}
