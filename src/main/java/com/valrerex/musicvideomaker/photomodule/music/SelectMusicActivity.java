/*
 * Hosts the music selection screen: a tab strip over a ViewPager whose pages are
 * SelectMusicFragment instances. The SelectMusicPresenter supplies the page list through
 * setFragments. Each tab's header view is asked of the pager adapter by position. Setup must run
 * in this order: inflate and wire views, create and init the presenter, then connect the tab strip
 * to the pager. This order lets the tabs reflect the pages present after init.
 */
package com.valrerex.musicvideomaker.photomodule.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.valrerex.musicvideomaker.base.BaseActivity;
import com.sunfire.photoeditor.collagemaker.R;

import contract.SelectMusicView;

import java.util.List;

import pager.MusicPagerAdapter;

import presenter.SelectMusicPresenter;

public class SelectMusicActivity extends BaseActivity implements SelectMusicView {

  private SelectMusicPresenter presenter;

  /**
   * The back view's click goes to the presenter by id; the presenter decides what back does.
   */
  private View.OnClickListener backClickListener =
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          presenter.onViewClicked(view.getId());
        }
      };

  private SmartTabLayout tabLayout;
  private ViewPager viewPager;
  /**
   * Delegates tab creation to pagerAdapter by position. The field is assigned in setupViews and
   * the provider is only used once setViewPager runs, so it is set by then.
   */
  private SmartTabLayout.TabProvider tabViewCreator =
      new SmartTabLayout.TabProvider() {
        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
          return pagerAdapter.createTabView(container, position);
        }
      };
  private MusicPagerAdapter pagerAdapter;

  public static void start(Context context) {
    Intent intent = new Intent(context, SelectMusicActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    initViews();
  }

  /**
   * Returns this activity to satisfy the view contract, so the presenter can get an Activity from
   * it.
   */
  @Override
  public Activity getActivity() {
    return this;
  }

  private void initViews() {
    setupViews();
    initPresenter();
  }

  private void initPresenter() {
    presenter = new SelectMusicPresenter(this);
    presenter.init();

    // Called after presenter.init so the tab strip is built from the pages the adapter holds once
    // the presenter has initialised.
    tabLayout.setViewPager(viewPager);
  }

  private void setupViews() {
    setContentView(R.layout.activity_select_music);
    findViewById(R.id.back_view).setOnClickListener(backClickListener);
    tabLayout = findViewById(R.id.select_music_tab_layout);
    tabLayout.setCustomTabView(tabViewCreator);
    viewPager = findViewById(R.id.select_music_view_pager);
    // Pages up to two positions away keep their views. Switching tabs therefore does not run their
    // onDestroyView, which is where those fragments destroy their presenters.
    viewPager.setOffscreenPageLimit(2);
    pagerAdapter = new MusicPagerAdapter(getSupportFragmentManager());
    viewPager.setAdapter(pagerAdapter);
  }

  @Override
  public void setFragments(List<SelectMusicFragment> fragments) {
    // Hands the presenter's fragment list straight to the pager adapter.
    pagerAdapter.setFragments(fragments);
  }
}
