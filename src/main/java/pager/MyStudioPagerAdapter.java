/*
 * Feeds a ViewPager with ResultFragment pages; page titles and tab views are taken from the
 * fragment at the same position in the list setResults installs.
 */
package pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valrerex.musicvideomaker.mystudio.ResultFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per result fragment. Titles and tab views come from the fragments.
 */
public class MyStudioPagerAdapter extends FragmentPagerAdapter {
    private List<ResultFragment> fragments = new ArrayList<>();

    public MyStudioPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void setResults(List<ResultFragment> fragments) {
        // Keeps the caller's list itself and asks the pager to reload count, pages and titles.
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
        // An empty list gives a pager with no pages; until setResults is called the list is empty.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }

    public View createTabView(ViewGroup container, int position) {
        return fragments.get(position).createTabView(container);
    }
}
