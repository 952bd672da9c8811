/*
 * Sets up the store's main screen by giving the host its tab fragments, and closes the screen on
 * the back control. The host is the only state held.
 */
package com.valrerex.musicvideomaker.materiallibrary.presenter;

import android.widget.Toast;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.materiallibrary.AStoreFragment;
import com.valrerex.musicvideomaker.materiallibrary.StoreBackgroundFragment;
import com.valrerex.musicvideomaker.materiallibrary.StoreFrameFragment;
import com.valrerex.musicvideomaker.materiallibrary.StoreStickerFragment;
import com.valrerex.musicvideomaker.materiallibrary.StoreTemplateFragment;
import com.sunfire.photoeditor.collagemaker.R;
import app.util.NetworkUtils;
import contract.StoreFragmentHost;

import java.util.ArrayList;
import java.util.List;

public class StoreMainPresenter {
    private StoreFragmentHost view;

    public StoreMainPresenter(StoreFragmentHost view) {
        this.view = view;
    }

    private void closePage() {
        view.finish();
    }

    /**
     * Fragments are always handed over in this order: background, frame, sticker, template. The
     * network check runs after that, so an offline user still gets the tabs plus a short error
     * toast.
     */
    public void initFragments() {
        List<AStoreFragment> fragments = new ArrayList<>();
        fragments.add(StoreBackgroundFragment.newInstance());
        fragments.add(StoreFrameFragment.newInstance());
        fragments.add(StoreStickerFragment.newInstance());
        fragments.add(StoreTemplateFragment.newInstance());
        view.showFragments(fragments);

        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(MusicVideoMakerApplication.getInstance(), R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the back view is handled; any other id is ignored.
     */
    public void onClick(int viewId) {
        if (viewId == R.id.back_view) {
            closePage();
        }
    }

}
