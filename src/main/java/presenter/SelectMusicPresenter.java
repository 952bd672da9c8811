/*
 * Builds the music picker's two pages and hands them to the view; back is the only click handled,
 * and it finishes the activity.
 */
package presenter;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.music.SelectCloudMusicFragment;
import com.valrerex.musicvideomaker.photomodule.music.SelectLocalMusicFragment;
import com.valrerex.musicvideomaker.photomodule.music.SelectMusicFragment;

import java.util.ArrayList;
import java.util.List;

import contract.SelectMusicView;

/**
 * The music picker: a cloud tab and a local tab; back closes it.
 */
public class SelectMusicPresenter {

    private final SelectMusicView view;

    public SelectMusicPresenter(SelectMusicView view) {
        this.view = view;
    }

    public void init() {
        // The list holds the cloud page first and the local page second, and the view receives
        // them in that order.
        List<SelectMusicFragment> fragments = new ArrayList<>();
        fragments.add(SelectCloudMusicFragment.newInstance());
        fragments.add(SelectLocalMusicFragment.newInstance());
        view.setFragments(fragments);
    }

    public void onViewClicked(int id) {
        if (id == R.id.back_view) {
            view.getActivity().finish();
        }
    }
}
