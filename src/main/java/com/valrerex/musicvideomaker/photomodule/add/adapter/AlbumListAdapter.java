/*
 * Adapts a list of albums to rows that show a cover loaded with Glide, the album name and its
 * count, and reports taps as row positions to one optional listener. The list is replaced as a
 * whole through setAlbums, which redraws every row; until then the adapter reports zero items.
 */
package com.valrerex.musicvideomaker.photomodule.add.adapter;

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

public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.AlbumViewHolder> implements View.OnClickListener
{
    private Context context;
    private LayoutInflater inflater;
    private List<Album> albums;
    private OnAlbumClickListener listener;

    public AlbumListAdapter(Context context)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount()
    {
        return albums == null ? 0 : albums.size();
    }

    public Album getAlbum(int index)
    {
        // Returns null when no list is set. bind is never reached in that case, because
        // getItemCount is then 0.
        return albums == null ? null : albums.get(index);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position)
    {
        holder.bind(getAlbum(position));
        // The position is kept as a tag so this adapter, the one click listener shared by all
        // rows, can recover which row was tapped. Tags are rewritten on every rebind, including
        // the one setAlbums triggers.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = inflater.inflate(R.layout.add_album_list_item, parent, false);

        return new AlbumViewHolder(itemView);
    }

    public void setAlbums(List<Album> albums)
    {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v)
    {
        // Taps that arrive before a listener is set are dropped.
        if (listener != null)
        {
            listener.onItemClick((Integer)v.getTag());
        }
    }

    public void setOnAlbumClickListener(OnAlbumClickListener listener)
    {
        this.listener = listener;
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView photoView;
        private TextView nameView;
        private TextView countView;

        public AlbumViewHolder(View itemView)
        {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_view);
            nameView = itemView.findViewById(R.id.name_view);
            countView = itemView.findViewById(R.id.count_view);
        }

        public void bind(Album album)
        {
            Glide.with(context).load(album.getCoverPath()).into(photoView);
            nameView.setText(album.getName());
            // String.valueOf is needed because setText with a bare int would be read as a string
            // resource id.
            countView.setText(String.valueOf(album.getCount()));
        }
    }

    public interface OnAlbumClickListener
    {
        void onItemClick(int position);
    }
}
