/*
 * Feeds a ViewPager with SelectMusicFragment pages from a list that setFragments replaces, and
 * builds each tab's view by asking the fragment at that position.
 */
package pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valrerex.musicvideomaker.photomodule.music.SelectMusicFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per music picker tab. Tab views come from the fragments.
 */
public class MusicPagerAdapter extends FragmentPagerAdapter {
    private List<SelectMusicFragment> fragments = new ArrayList<>();

    public MusicPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void setFragments(List<SelectMusicFragment> fragments) {
        // The given list is kept, not copied; notifyDataSetChanged makes the pager re-read
        // getCount and its pages.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public View createTabView(ViewGroup container, int position) {
        // Position must be within the current list, else get throws.
        return fragments.get(position).createTabView(container);
    }
}
