/*
 * Lists Date headers and Video entries in a RecyclerView, giving each header a full two-span row
 * when a GridLayoutManager is used. setItems swaps the backing list, getItemViewType maps each
 * element to type 1 or 2, onCreateViewHolder inflates the matching layout and onBindViewHolder
 * fills it. Video tiles get a fixed height computed once in the constructor and show a Glide
 * preview. A tap on a tile starts OpenVideoActivity with the file path, and the more icon opens a
 * MoreDialog.
 */
package com.valrerex.musicvideomaker.mystudio.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.valrerex.musicvideomaker.mystudio.OpenVideoActivity;
import com.valrerex.musicvideomaker.mystudio.bean.Date;
import com.valrerex.musicvideomaker.mystudio.bean.Video;
import com.valrerex.musicvideomaker.mystudio.view.MoreDialog;
import com.sunfire.photoeditor.collagemaker.R;

import java.io.Serializable;
import java.util.List;

import app.util.DisplayUtils;

public class MusicVideoResultListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ActivityResultLauncher<IntentSenderRequest> resultLauncher;
    private LayoutInflater inflater;

    private List<Serializable> items;

    /**
     * Tile height in pixels for every VideoViewHolder, computed once when the adapter is built.
     */
    private int itemWidth;

    public MusicVideoResultListAdapter(Activity activity, ActivityResultLauncher<IntentSenderRequest> resultLauncher) {
        this.activity = activity;
        this.resultLauncher = resultLauncher;
        inflater = LayoutInflater.from(activity);

        // Screen width less two 20-dp margins and one 15-dp gap, halved with integer division;
        // e.g. if dpToPx gives 60 and 45 on a 1080-px screen, (1080 - 120 - 45) / 2 = 457.
        itemWidth = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(20.0F) * 2 - DisplayUtils.dpToPx(15.0F)) / 2;
    }

    @Override
    public int getItemCount() {
        // Zero before any setItems call or after setItems(null), so getItem is not reached with a
        // null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is neither Date nor Video, null included, throws, so the list may hold
        // only those two types.
        Serializable item = getItem(position);
        if(item instanceof Date)
            return 1;
        else if(item instanceof Video)
            return 2;
        else
            throw new RuntimeException();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The span lookup is installed only if a GridLayoutManager is already set when the adapter
        // attaches; other layout managers are left untouched.
        if(layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers take 2 spans and videos 1, so with a span count of 2 each header
                    // fills a row and videos pair up beneath it.
                    return getItemViewType(position) == 1 ? 2 : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder class follows the view type for this position, so each cast matches the item
        // it receives.
        if(holder instanceof DateViewHolder) {
            ((DateViewHolder) holder).bind((Date) getItem(position));
        } else if(holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).bind((Video) getItem(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These numbers must match getItemViewType: 1 inflates the date header, 2 the video tile.
        if(viewType == 1) {
            View view = inflater.inflate(R.layout.my_studio_date, parent, false);
            return new DateViewHolder(view);
        } else if(viewType == 2) {
            View view = inflater.inflate(R.layout.music_video_result_video, parent, false);
            return new VideoViewHolder(view);
        }
        throw new RuntimeException();
    }

    public Serializable getItem(int position) {
        return items == null ? null : items.get(position);
    }

    public void setItems(List<Serializable> items) {
        this.items = items;
        // Rebinds every row, since no diff between the old and new list is computed.
        notifyDataSetChanged();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private FrameLayout rootLayout;
        private ImageView previewView;
        private TextView timeView;
        private ImageView moreView;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.root_layout);
            // The cast needs root_layout's parent in the inflated layout to be a FrameLayout.
            FrameLayout.LayoutParams rootLayoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            rootLayoutParams.height = itemWidth;
            rootLayout.setLayoutParams(rootLayoutParams);

            previewView = itemView.findViewById(R.id.preview_view);
            timeView = itemView.findViewById(R.id.time_view);
            moreView = itemView.findViewById(R.id.more_view);
        }

        private void showMoreDialog(Video video) {
            // Hands MoreDialog the constant 4 together with the video's file path.
            MoreDialog dialog = new MoreDialog(activity, resultLauncher, 4, video.getPath());
            dialog.show();
        }

        private void openVideoPage(Video video) {
            OpenVideoActivity.start(activity, video.getPath());
        }

        public void bind(Video video) {
            // Tags are reset at each bind, so after recycling a click acts on the Video currently
            // shown, and one onClick serves both views by reading the tag.
            rootLayout.setTag(video);
            rootLayout.setOnClickListener(this);

            // Loads the preview from the file path, center-cropped to fill previewView.
            Glide.with(activity).load(video.getPath()).transform(new MultiTransformation<>(new CenterCrop())).into(previewView);

            timeView.setText(video.getTime());

            moreView.setTag(video);
            moreView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.more_view) {
                showMoreDialog((Video) v.getTag());
            } else if(id == R.id.root_layout) {
                openVideoPage((Video) v.getTag());
            }
        }
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView;

        public DateViewHolder(@NonNull View itemView) {
            super(itemView);

            dateView = itemView.findViewById(R.id.date_view);
        }

        public void bind(Date date) {
            dateView.setText(date.getDate());
        }
    }
}
