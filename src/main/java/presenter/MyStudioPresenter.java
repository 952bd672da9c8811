/*
 * start creates four result fragments and hands them to the view in one list. It then loads an ad
 * only when AdConfig enables ads. Back finishes the activity.
 */
package presenter;

import com.valrerex.musicvideomaker.ad.AdConfig;
import com.valrerex.musicvideomaker.mystudio.MusicVideoResultFragment;
import com.valrerex.musicvideomaker.mystudio.PhotoCollageResultFragment;
import com.valrerex.musicvideomaker.mystudio.PhotoFreestyleResultFragment;
import com.valrerex.musicvideomaker.mystudio.PhotoTemplateResultFragment;
import com.valrerex.musicvideomaker.mystudio.ResultFragment;
import com.sunfire.photoeditor.collagemaker.R;

import java.util.ArrayList;
import java.util.List;

import views.MyStudioView;

/**
 * Fills the studio pager with one result page per kind, in the home screen's order.
 */
public class MyStudioPresenter {
    private final MyStudioView view;

    public MyStudioPresenter(MyStudioView view) {
        this.view = view;
    }

    public void start() {
        // List order is the page order the view receives: music video, collage, freestyle,
        // template.
        List<ResultFragment> fragments = new ArrayList<>();
        fragments.add(MusicVideoResultFragment.newInstance());
        fragments.add(PhotoCollageResultFragment.newInstance());
        fragments.add(PhotoFreestyleResultFragment.newInstance());
        fragments.add(PhotoTemplateResultFragment.newInstance());
        view.setResults(fragments);

        if (AdConfig.isAdEnabled()) {
            view.loadAd();
        }
    }

    public void onClick(int viewId) {
        if (viewId == R.id.back_view) {
            view.getActivity().finish();
        }
    }
}
