/*
 * Builds the material store screen: a ViewPager of tab fragments, a SmartTabLayout strip above it
 * and a title text. onCreate wires the views and the pager adapter first and creates the presenter
 * last. The presenter's initFragments hands the fragment list back through showFragments, which
 * fills the adapter and then builds the strip. Each tab view comes from the adapter's
 * getFragmentView and each title from its getTabTitle, so the strip and the title follow the
 * adapter's list. Back clicks are passed to the presenter as a view id.
 */
package com.valrerex.musicvideomaker.materiallibrary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.valrerex.musicvideomaker.base.BaseActivity;
import com.valrerex.musicvideomaker.materiallibrary.adapter.StoreFragmentPagerAdapter;
import com.valrerex.musicvideomaker.materiallibrary.presenter.StoreMainPresenter;
import com.sunfire.photoeditor.collagemaker.R;

import contract.StoreFragmentHost;

import java.util.List;

/**
 * The material store: one tab per kind of material, with the title of the current tab above.
 */
public class StoreActivity extends BaseActivity implements StoreFragmentHost {
    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    private TextView nameView;

    private StoreMainPresenter presenter;
    private StoreFragmentPagerAdapter pagerAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, StoreActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the clicked view's id reaches the presenter, which chooses the action.
                presenter.onClick(v.getId());
            }
        });
        nameView = findViewById(R.id.name_view);
        tabLayout = findViewById(R.id.store_tab_layout);
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                // pagerAdapter is assigned a few lines below. This provider runs only when
                // setViewPager builds the tabs in showFragments, and by then pagerAdapter is set.
                return pagerAdapter.getFragmentView(container, position);
            }
        });
        viewPager = findViewById(R.id.store_view_pager);
        pagerAdapter = new StoreFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The listener goes on the tab layout rather than the pager; the tab layout passes page
        // changes on to it and keeps the title in step with the selected tab.
        tabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                nameView.setText(pagerAdapter.getTabTitle(position));
            }
        });

        // The presenter comes last because initFragments calls back into showFragments, which
        // needs the adapter and the views set above.
        presenter = new StoreMainPresenter(this);
        presenter.initFragments();
    }

    @Override
    public void showFragments(List<AStoreFragment> fragments) {
        pagerAdapter.setFragments(fragments);
        // setViewPager builds one tab per page, so it runs once the pages are set.
        tabLayout.setViewPager(viewPager);
        // onPageSelected fires only when the page changes, so the title of the first page is set
        // here by hand.
        nameView.setText(pagerAdapter.getTabTitle(0));
    }
}
