package contract;

import android.app.Activity;

import com.valrerex.musicvideomaker.photomodule.music.bean.Music;

import java.util.List;

/**
 * View half of SelectCloudMusicPresenter: the catalogue's songs, or the empty view.
 */
public interface SelectCloudMusicView {

    Activity getActivity();

    void showMusicList(List<Music> musicList);

    void refreshList();

    void finish();
}
