/*
 * Lists songs in a RecyclerView, each row showing the name, the length as m:ss and a play or pause
 * icon, and reports taps to an ItemListener. setData swaps in a new list and rebinds every row.
 * Each holder keeps the Music it last bound, so a tap on a recycled row reports the song that row
 * currently shows. The play icon is chosen only in bind, from MusicPlayer's state at that moment,
 * so the icons change only when rows are rebound, for example after setData or a notify call.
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

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.music.bean.Music;

import java.util.List;

import player.MusicPlayer;

/**
 * The device's songs: name and length, play/pause and use.
 */
public class SelectLocalMusicListAdapter extends RecyclerView.Adapter<SelectLocalMusicListAdapter.MusicViewHolder> {

    /**
     * Three callbacks, one per tap target; onClick picks which one to call by comparing the tapped
     * view with the holder's own views.
     */
    public interface ItemListener {
        void onItemClick(Music music);

        void onPlayClick(Music music);

        void onSelectClick(Music music);
    }

    private final Context context;
    /**
     * Stays null until setData is called; getItemCount treats null as an empty list, so no row is
     * bound before then.
     */
    private List<Music> musics;
    private ItemListener listener;

    public SelectLocalMusicListAdapter(Context context) {
        this.context = context;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * The list is held by reference, so later edits to it show only after another notify call;
     * every row is redrawn.
     */
    public void setData(List<Music> musics) {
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
        holder.bind(musics.get(position));
    }

    class MusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView nameView;
        private final TextView durationView;
        private final ImageView playView;
        private final TextView selectView;
        private Music music;

        MusicViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_view);
            durationView = itemView.findViewById(R.id.duration_view);
            playView = itemView.findViewById(R.id.play_view);
            selectView = itemView.findViewById(R.id.select_view);
            // The shared row layout has a download button, and it is hidden for every row here.
            itemView.findViewById(R.id.download_view).setVisibility(View.GONE);
            // The row and both buttons share this holder as their click listener, so onClick must
            // tell them apart by identity.
            for (View view : new View[]{itemView, playView, selectView}) {
                view.setOnClickListener(this);
            }
        }

        void bind(Music music) {
            this.music = music;
            nameView.setText(music.getName());
            durationView.setText(Music.formatTime(music.getDuration()));
            // The icon comes from comparing this song's path with the player's: if the player
            // reports this path as playing, the row shows pause, otherwise play.
            playView.setImageResource(MusicPlayer.getInstance().isPlaying(music.getPath())
                    ? R.drawable.music_video_pause : R.drawable.music_video_play);
        }

        @Override
        public void onClick(View v) {
            // Without a listener a tap does nothing.
            if (listener == null) {
                return;
            }
            // The buttons are checked first; any other view, which is the row itself, counts as an
            // item click.
            if (v == playView) {
                listener.onPlayClick(music);
            } else if (v == selectView) {
                listener.onSelectClick(music);
            } else {
                listener.onItemClick(music);
            }
        }
    }
}
