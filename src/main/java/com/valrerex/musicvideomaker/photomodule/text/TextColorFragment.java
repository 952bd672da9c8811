/*
 * Hosts the colour pages in a ViewPager backed by a TextColorPagerAdapter over child fragments,
 * with a SmartTabLayout whose tab views come from that adapter. The presenter hands over the page
 * list through setFragments, and only afterwards is the tab strip bound to the pager.
 */
package com.valrerex.musicvideomaker.photomodule.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.sunfire.photoeditor.collagemaker.R;

import contract.TextColorView;

import java.util.List;

import pager.TextColorPagerAdapter;

import presenter.TextColorPresenter;

public class TextColorFragment extends BaseFragment implements TextColorView {

    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private TextColorPagerAdapter pagerAdapter;

    private TextColorPresenter presenter;

    public static TextColorFragment newInstance() {
        return new TextColorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text_color, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        initTabsAndPager();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new TextColorPresenter(this);
        presenter.start();

        // Binding follows presenter.start, so if start calls setFragments, the tab strip is built
        // from pages that already exist.
        tabLayout.setViewPager(viewPager);
    }

    private void initTabsAndPager() {
        tabLayout = requireView()
                .findViewById(R.id.color_tab_layout);
        tabLayout.setCustomTabView(tabViewCreator);

        viewPager = requireView()
                .findViewById(R.id.color_view_pager);
        // Keeps up to two pages on each side of the current one alive, so their views, and the
        // event bus registrations tied to those views, survive a swipe away.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new TextColorPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void setFragments(List<ATextColorFragment> list) {
        pagerAdapter.setFragments(list);
    }

    /**
     * Builds each tab from the pager adapter's getTabView for that position; the adapter argument
     * the library passes in is not used.
     */
    private SmartTabLayout.TabProvider tabViewCreator = new SmartTabLayout.TabProvider() {
        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            return pagerAdapter.getTabView(position);
        }
    };
}
