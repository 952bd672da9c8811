/*
 * Shows albums in a RecyclerView. Each row has a cover image loaded by Glide from the album's
 * cover path, the album name and its photo count. Taps go to a single OnAlbumClickListener with
 * the row position, which is read back from the tag set at bind time. The adapter keeps no
 * selection of its own. setAlbums swaps the list reference and redraws every row.
 */
package com.valrerex.musicvideomaker.photomodule.replace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrerex.musicvideomaker.pickphotos.bean.Album;
import com.sunfire.photoeditor.collagemaker.R;

import java.util.List;

public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.AlbumViewHolder> implements View.OnClickListener {
    private List<Album> albums;
    /**
     * Kept so bind can start Glide loads with the same context the adapter was created with.
     */
    private Context context;
    private LayoutInflater inflater;
    private OnAlbumClickListener listener;

    public interface OnAlbumClickListener {
        void onAlbumClicked(int position);
    }

    public AlbumListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return this.albums == null ? 0 : this.albums.size();
    }

    public Album getAlbum(int position) {
        if (this.albums == null) {
            return null;
        }
        // Positions come from RecyclerView and stay below getItemCount, which is 0 while the list
        // is null.
        return this.albums.get(position);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        // getAlbum returns null only while the list is null, and then getItemCount is 0, so no
        // bind happens with a null album.
        holder.bind(getAlbum(position));
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(this.inflater.inflate(R.layout.replace_album_list_item, parent, false));
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (this.listener != null) {
            // If no listener has been set, the tap is ignored.
            this.listener.onAlbumClicked((int) view.getTag());
        }
    }

    public void setListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private TextView countView;
        private TextView titleView;

        public AlbumViewHolder(View view) {
            super(view);
            this.cover = view.findViewById(R.id.photo_view);
            this.titleView = view.findViewById(R.id.name_view);
            this.countView = view.findViewById(R.id.count_view);
        }

        public void bind(Album album) {
            Glide.with(AlbumListAdapter.this.context).load(album.getCoverPath()).into(this.cover);
            this.titleView.setText(album.getName());
            // The count is converted to text, because passing the int straight to setText would be
            // treated as a string resource id.
            this.countView.setText(String.valueOf(album.getCount()));
        }
    }
}
