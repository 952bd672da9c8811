/*
 * Fills the four-column photo grid with square cells. Position 0 is always drawn as a camera tile,
 * and every other position shows that photo from the list through Glide. The cell side is computed
 * once from the screen width in the constructor and applied to each view holder when it is
 * created. Taps on any cell, the camera cell included, go to OnPhotoClickListener with the
 * position from the item tag. The first entry of the photo list is therefore never drawn as an
 * image.
 */
package com.valrerex.musicvideomaker.photomodule.replace.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.sunfire.photoeditor.collagemaker.R;

import java.util.List;

import app.util.DisplayUtils;

public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.PhotoViewHolder> implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private OnPhotoClickListener listener;
    private List<Photo> photos;
    /**
     * Cell side in pixels, computed in the constructor before any view holder is created.
     */
    private int itemSize;

    public interface OnPhotoClickListener {
        void onPhotoClicked(int position);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView photoView;
        private RelativeLayout root;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            this.root = itemView.findViewById(R.id.root_layout);
            this.photoView = itemView.findViewById(R.id.photo_view);
            // The cast holds only when root_layout is the item's top-level view inside the grid,
            // since only then does it carry the grid's layout params.
            GridLayoutManager.LayoutParams rootLayoutParams = (GridLayoutManager.LayoutParams) this.root.getLayoutParams();
            rootLayoutParams.width = PhotoListAdapter.this.itemSize;
            rootLayoutParams.height = PhotoListAdapter.this.itemSize;
            this.root.setLayoutParams(rootLayoutParams);
        }

        public void bind(int position) {
            Photo photo = PhotoListAdapter.this.getPhoto(position);
            // The camera slot ignores the fetched photo, so the list's entry at index 0 only
            // reserves that position.
            if (position == 0) {
                // A photo still loading into this recycled view must not replace the camera
                Glide.with(PhotoListAdapter.this.context).clear(this.photoView);
                this.photoView.setScaleType(ImageView.ScaleType.CENTER);
                this.photoView.setImageResource(R.drawable.add_replace_camera);
                this.photoView.setBackgroundColor(PhotoListAdapter.this.context.getResources().getColor(R.color.black_33_color));
                return;
            }
            // Scale type and background are both reset because a recycled camera cell still has
            // CENTER scaling and a dark background.
            this.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(PhotoListAdapter.this.context).load(photo.getPath()).into(this.photoView);
            this.photoView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public PhotoListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // four columns with spacing on both sides and between them
        this.itemSize = (DisplayUtils.getScreenWidth() - (((int) context.getResources().getDimension(R.dimen.replace_photo_list_item_spacing)) * 5)) / 4;
    }

    private void onItemClicked(int index) {
        if (this.listener != null) {
            this.listener.onPhotoClicked(index);
        }
    }

    @Override
    public int getItemCount() {
        return this.photos == null ? 0 : this.photos.size();
    }

    public Photo getPhoto(int position) {
        if (this.photos == null) {
            return null;
        }
        return this.photos.get(position);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // bind takes the position rather than the photo so it can detect the camera slot at 0.
        holder.bind(position);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(this.inflater.inflate(R.layout.replace_photo_list_item, parent, false));
    }

    @Override
    public void onClick(View view) {
        onItemClicked((int) view.getTag());
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void setListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }
}
