package contract;

import android.app.Activity;

import com.valrerex.musicvideomaker.photomodule.music.SelectMusicFragment;

import java.util.List;

/**
 * View half of SelectMusicPresenter: the music picker with one tab a page.
 */
public interface SelectMusicView {

    Activity getActivity();

    void setFragments(List<SelectMusicFragment> fragments);
}
