/*
 * Adapts the photo list to square grid cells, where the first cell shows a camera tile. A cell
 * gets a count badge, a border and a delete button when its photo's select count is above zero.
 * Cell taps go to one optional listener as positions. The delete button removes that photo from
 * the shared SelectedPhotos, rebinds every cell and posts RemovePhotoEvent. Both kinds of tap are
 * ignored while the AppState mode is 4 and ProConfig reports processing, and a delete is also
 * refused when one photo or fewer is selected.
 */
package com.valrerex.musicvideomaker.photomodule.add.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.sunfire.photoeditor.collagemaker.R;

import java.util.List;

import app.util.DisplayUtils;

import state.AppState;

import config.ProConfig;

import yd.SelectedPhotos;

import photoevent.RemovePhotoEvent;

public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.ViewHolder> implements View.OnClickListener
{
    private Context context;
    private LayoutInflater inflater;
    private List<Photo> photos;
    private OnPhotoClickListener listener;
    /**
     * Side length in pixels of each square cell, set once in the constructor. For example, a
     * 1080-pixel screen with a 10-pixel spacing gives (1080 - 10 * 5) / 4 = 257, and the integer
     * division drops the remaining 2 pixels.
     */
    private int itemSize;

    public PhotoListAdapter(Context context)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // four columns separated by five spacings
        itemSize = (DisplayUtils.getScreenWidth() - (int)context.getResources().getDimension(R.dimen.add_photo_list_item_spacing) * 5) / 4;
    }

    @Override
    public int getItemCount()
    {
        return photos == null ? 0 : photos.size();
    }

    public Photo getPhoto(int index)
    {
        return photos == null ? null : photos.get(index);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        holder.bind(position);
        // The tag holds the position for onClick. setPhotos and every delete call
        // notifyDataSetChanged, so tags are rewritten on each full rebind.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = inflater.inflate(R.layout.add_photo_list_item, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onClick(View v)
    {
        // When the mode is 4 and the photos are being processed, the click is swallowed. Both must hold for
        // that.
        if (AppState.getInstance().getMode() == 4)
        {
            if (ProConfig.getInstance().isProcessing())
            {
                return;
            }
        }

        if (listener != null)
        {
            listener.onItemClick((Integer)v.getTag());
        }
    }

    public void setPhotos(List<Photo> photos)
    {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener)
    {
        this.listener = listener;
    }

    public interface OnPhotoClickListener
    {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private RelativeLayout rootLayout;
        private ImageView photoView;
        private ImageView deleteView;
        private View borderView;
        private TextView countView;

        public ViewHolder(View itemView)
        {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.root_layout);
            photoView = itemView.findViewById(R.id.photo_view);
            deleteView = itemView.findViewById(R.id.delete_view);
            borderView = itemView.findViewById(R.id.border_view);
            countView = itemView.findViewById(R.id.count_view);

            ((GridLayoutManager.LayoutParams)rootLayout.getLayoutParams()).width = itemSize;
            ((GridLayoutManager.LayoutParams)rootLayout.getLayoutParams()).height = itemSize;
            // The casts above hold only while root_layout is the item's root inside a RecyclerView
            // driven by a GridLayoutManager, as in AddFragment, because inflating against that
            // parent creates those params. Reassigning the params makes the view lay out again at
            // itemSize by itemSize.
            rootLayout.setLayoutParams(rootLayout.getLayoutParams());
        }

        public void bind(int position)
        {
            final Photo photo = getPhoto(position);

            // the first cell is the camera tile
            if (position == 0)
            {
                // A photo still loading into this recycled view must not replace the camera
                Glide.with(context).clear(photoView);
                // CENTER_INSIDE only shrinks an image larger than the view and never enlarges it,
                // so the camera icon keeps its own size on the grey backdrop.
                photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                photoView.setImageResource(R.drawable.add_replace_camera);
                photoView.setBackgroundColor(context.getResources().getColor(R.color.black_33_color));
            }
            else
            {
                // A recycled camera cell still carries CENTER_INSIDE and a grey background, so
                // both are reset here before the photo loads.
                photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(photo.getPath()).into(photoView);
                photoView.setBackgroundColor(Color.TRANSPARENT);
            }

            // Both branches set all three markers because holders are recycled; leaving one out
            // would let a previous photo's badge show on this cell. Position 0 also reaches this
            // check, so the first list element must be a non-null photo as well.
            if (photo.getSelectCount() > 0)
            {
                countView.setText(String.valueOf(photo.getSelectCount()));
                deleteView.setVisibility(View.VISIBLE);
                borderView.setVisibility(View.VISIBLE);
                countView.setVisibility(View.VISIBLE);
            }
            else
            {
                countView.setText(String.valueOf(0));
                deleteView.setVisibility(View.INVISIBLE);
                borderView.setVisibility(View.INVISIBLE);
                countView.setVisibility(View.INVISIBLE);
            }

            deleteView.setTag(position); // for OnClick
            // The listener is this holder, which reads the tag rather than its own adapter
            // position.
            deleteView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // This is the same mode 4 plus processing gate as the row click, applied to the delete
            // button.
            if (AppState.getInstance().getMode() == 4)
            {
                if (ProConfig.getInstance().isProcessing())
                {
                    return;
                }
            }

            // keep at least one selected photo
            if (SelectedPhotos.getInstance().size() <= 1)
            {
                return;
            }

            // The tag is the position from this cell's most recent bind.
            Photo photo = getPhoto((Integer)v.getTag());

            if (photo != null)
            {
                SelectedPhotos.getInstance().remove(photo);
                // Every cell is redrawn here, and AddFragment redraws them again when it handles
                // the event.
                notifyDataSetChanged();

                // With greenrobot EventBus, a MAIN-mode subscriber such as
                // AddFragment.onRemovePhotoEvent runs inside this post call, because the click is
                // handled on the main thread.
                new RemovePhotoEvent(photo).post();
            }
        }
    }
}
