/*
 * Lists catalogue songs in select_music_list_item rows with cover, name and formatted length. Each
 * row's controls depend on the song's status: a downloaded song shows play/pause and use, and any
 * other song shows a download button that is greyed while the download runs. Every tap goes to the
 * one ItemListener, split by which view was hit.
 */
package com.valrerex.musicvideomaker.photomodule.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.music.bean.Music;

import java.util.List;

import player.MusicPlayer;

/**
 * The catalogue's songs: cover, name and length; a song not downloaded yet offers download, a
 * downloaded one play/pause and use.
 */
public class SelectCloudMusicListAdapter extends RecyclerView.Adapter<SelectCloudMusicListAdapter.MusicViewHolder> {

    public interface ItemListener {
        /**
         * Receives taps on the row outside the three buttons.
         */
        void onItemClick(Music music);

        void onPlayClick(Music music);

        void onDownloadClick(Music music);

        void onSelectClick(Music music);
    }

    private final Context context;
    private List<Music> musics;
    private ItemListener listener;

    public SelectCloudMusicListAdapter(Context context) {
        this.context = context;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public void setData(List<Music> musics) {
        // The list is used as given, and the whole list is redrawn.
        this.musics = musics;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return musics == null ? 0 : musics.size();
    }

    @NonNull
    @Override
    public MusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MusicViewHolder(LayoutInflater.from(context).inflate(R.layout.select_music_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MusicViewHolder holder, int position) {
        // Holders are reused, so bind resets every view and the song the holder points at.
        holder.bind(musics.get(position));
    }

    class MusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView coverView;
        private final TextView nameView;
        private final TextView durationView;
        private final ImageView playView;
        private final TextView downloadView;
        private final TextView selectView;
        /**
         * The song last bound. Clicks report this one, not the one first shown in the row.
         */
        private Music music;

        MusicViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.cover_view);
            nameView = itemView.findViewById(R.id.name_view);
            durationView = itemView.findViewById(R.id.duration_view);
            playView = itemView.findViewById(R.id.play_view);
            downloadView = itemView.findViewById(R.id.download_view);
            selectView = itemView.findViewById(R.id.select_view);
            for (View view : new View[]{itemView, playView, downloadView, selectView}) {
                // One listener serves the row and its three buttons, and onClick tells them apart
                // by the view that was hit.
                view.setOnClickListener(this);
            }
        }

        void bind(Music music) {
            this.music = music;
            // The placeholder shows while the cover loads, and the cover is centre-cropped to the
            // view.
            Glide.with(context).load(music.getCoverUrl()).placeholder(R.drawable.music_preview)
                    .transform(new CenterCrop()).into(coverView);
            nameView.setText(music.getName());
            durationView.setText(Music.formatTime(music.getDuration()));
            boolean downloaded = music.getStatus() == Music.STATUS_DOWNLOADED;
            playView.setVisibility(downloaded ? View.VISIBLE : View.GONE);
            selectView.setVisibility(downloaded ? View.VISIBLE : View.GONE);
            downloadView.setVisibility(downloaded ? View.GONE : View.VISIBLE);
            // Enabled only for STATUS_NOT_DOWNLOADED. During a download the button stays visible
            // but disabled, so taps on it are not delivered, and it shows the downloading label.
            downloadView.setEnabled(music.getStatus() == Music.STATUS_NOT_DOWNLOADED);
            downloadView.setText(music.getStatus() == Music.STATUS_DOWNLOADING ? R.string.music_downloading : R.string.music_download);
            // The pause icon shows when the player is on this song's path. The icon changes only
            // when the row is bound again, so the list needs a refresh after the play state
            // changes.
            playView.setImageResource(MusicPlayer.getInstance().isPlaying(music.getPath())
                    ? R.drawable.music_video_pause : R.drawable.music_video_play);
        }

        @Override
        public void onClick(View v) {
            if (listener == null) {
                // With no listener set, every tap is ignored.
                return;
            }
            if (v == playView) {
                listener.onPlayClick(music);
            } else if (v == downloadView) {
                listener.onDownloadClick(music);
            } else if (v == selectView) {
                listener.onSelectClick(music);
            } else {
                // Any other view is the row itself.
                listener.onItemClick(music);
            }
        }
    }
}
