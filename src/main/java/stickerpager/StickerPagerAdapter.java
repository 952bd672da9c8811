package stickerpager;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valrerex.musicvideomaker.photomodule.sticker.AStickerListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker panel's pages. Only the page on show is resumed.
 */
public class StickerPagerAdapter extends FragmentPagerAdapter {

    private List<AStickerListFragment> fragments = new ArrayList<>();

    public StickerPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setFragments(List<AStickerListFragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public View getTabView(int position) {
        return fragments.get(position).createTabView();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Each page is its own item, so pages built again after a reload are not mistaken for the
     * old ones.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
