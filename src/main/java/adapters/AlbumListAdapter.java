/*
 * Feeds the album picker's ListView: one row per album, showing a Glide-loaded cover, the name and
 * the photo count. The list is kept by reference, not copied, and a null list counts as empty.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.pickphotos.bean.Album;

import java.util.List;

/**
 * The picker's album rows: cover, name and photo count.
 */
public class AlbumListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Album> albums;

    public AlbumListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself, so any later change to it shows up at the next redraw.
     */
    public void setAlbums(List<Album> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public Album getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; cover, name and count are all set again below, so
        // nothing from its old album remains.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pick_photos_album_list_item, parent, false);
        }
        Album album = getItem(position);
        Glide.with(context).load(album.getCoverPath()).centerCrop().into((ImageView) convertView.findViewById(R.id.photo_view));
        ((TextView) convertView.findViewById(R.id.name_view)).setText(album.getName());
        ((TextView) convertView.findViewById(R.id.count_view)).setText(String.valueOf(album.getCount()));
        return convertView;
    }
}
