/*
 * Feeds a fixed list of store fragments to a ViewPager and gives tab titles and tab views from
 * those same fragments. The BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT mode passed to the superclass
 * means only the visible page's fragment is resumed.
 */
package com.valrerex.musicvideomaker.materiallibrary.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valrerex.musicvideomaker.materiallibrary.AStoreFragment;

import java.util.List;

public class StoreFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<AStoreFragment> fragments;

    public StoreFragmentPagerAdapter (FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Returns null until setFragments has run; after that it is a list lookup by page index.
     */
    @Override
    public AStoreFragment getItem (int position) {
        if (fragments == null) return null;
        return fragments.get(position);
    }

    @Override
    public int getCount () {
        return fragments == null ? 0 : fragments.size();
    }

    public String getTabTitle (int position) {
        return getItem(position).getTitle();
    }

    /**
     * Builds a new view on every call through the fragment's getTabView.
     */
    public View getFragmentView(ViewGroup container, int position) {
        final AStoreFragment f = getItem(position);

        return f.getTabView(container);
    }

    /**
     * Keeps the caller's list and tells the pager its page count may have changed.
     */
    public void setFragments(List<AStoreFragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }
}
