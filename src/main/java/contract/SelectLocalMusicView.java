package contract;

import android.app.Activity;
import android.content.Intent;

import com.valrerex.musicvideomaker.photomodule.music.bean.Music;

import java.util.List;

/**
 * View half of SelectLocalMusicPresenter: the device's songs, or the empty view; the file picker's
 * result comes back to the fragment that started it.
 */
public interface SelectLocalMusicView {

    Activity getActivity();

    void startActivityForResult(Intent intent, int requestCode);

    void showMusicList(List<Music> musicList);

    void refreshList();

    void finish();
}
