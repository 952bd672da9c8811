/*
 * Feeds the picker's GridView with square cells. Position 0 shows the camera icon, and every other
 * position shows its photo plus a preview button. The preview button stores its position as a tag,
 * and onClick reads the tag back to open that photo in PhotoActivity. Every cell shows its select
 * count and a border once the count is above zero.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.pickphotos.PhotoActivity;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.util.List;

/**
 * The picker's grid of square cells. Position 0 is the camera tile. A selected photo shows its
 * count and a border; the preview button opens the photo full screen.
 */
public class PhotoListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private List<Photo> photos;

    public PhotoListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Photo getItem(int position) {
        return photos == null ? null : photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pick_photos_photo_list_item, parent, false);
        }
        // The parent is assumed to be a GridView; giving the cell the column width on both sides
        // makes it square.
        int size = ((GridView) parent).getColumnWidth();
        convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));

        ImageView photoView = convertView.findViewById(R.id.photo_view);
        View previewView = convertView.findViewById(R.id.preview_view);
        TextView countView = convertView.findViewById(R.id.count_view);
        View borderView = convertView.findViewById(R.id.border_view);

        Photo photo = getItem(position);
        if (position == 0) {
            // Clearing Glide on the recycled ImageView stops a pending photo load from replacing
            // the camera icon once it finishes.
            Glide.with(context).clear(photoView);
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            photoView.setImageResource(R.drawable.pick_photos_camera);
            previewView.setVisibility(View.GONE);
        } else {
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(photo.getPath()).into(photoView);
            previewView.setVisibility(View.VISIBLE);
            // The tag holds this cell's position; onClick casts it back to Integer and looks up
            // the photo with getItem.
            previewView.setTag(position);
            previewView.setOnClickListener(this);
        }

        // The select count is read at every position, position 0 included, so the list's first
        // entry must also be a non-null Photo.
        boolean selected = photo.getSelectCount() > 0;
        countView.setText(String.valueOf(photo.getSelectCount()));
        // INVISIBLE rather than GONE keeps the count and border in the layout, so the cell's
        // layout does not shift when a photo is selected.
        countView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        borderView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        PhotoActivity.start(context, getItem((Integer) v.getTag()));
    }
}
