/*
 * Hosts the studio screen: a ViewPager of result fragments under a custom SmartTabLayout strip, a
 * title that follows the selected page, and a native ad. onCreate wires views first, then creates
 * the presenter and calls start, and only after that binds the tab strip to the pager. The
 * presenter gets fragments in through setResults and the ad through loadAd, both MyStudioView
 * callbacks. Back clicks are forwarded to the presenter by view id.
 */
package com.valrerex.musicvideomaker.mystudio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.valrerex.musicvideomaker.ad.ActivityAdManager;
import com.valrerex.musicvideomaker.ad.view.NativeAd2View;
import com.valrerex.musicvideomaker.base.BaseActivity;
import com.sunfire.photoeditor.collagemaker.R;

import java.util.List;

import views.MyStudioView;

import pager.MyStudioPagerAdapter;
import presenter.MyStudioPresenter;
import app.util.DisplayUtils;

public class MyStudioActivity extends BaseActivity implements MyStudioView {
    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    private TextView nameView;
    private NativeAd2View adView;

    private MyStudioPresenter presenter;
    private MyStudioPagerAdapter pagerAdapter;

    /**
     * The presenter decides what a click does, using only the clicked view's id.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onClick(v.getId());
        }
    };

    /**
     * Each tab's view comes from the pager adapter for its position; the adapter passed by the tab
     * layout is ignored.
     */
    private SmartTabLayout.TabProvider tabViewFactory = new SmartTabLayout.TabProvider() {
        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            return pagerAdapter.createTabView(container, position);
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // This fires on page changes only, not for the page shown first, so setResults sets
            // the initial title itself.
            nameView.setText(pagerAdapter.getPageTitle(position));
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    private NativeAd2View.PopulatedCallback adCallback = new NativeAd2View.PopulatedCallback() {
        @Override
        public void onPopulated() {
            // The ad view becomes visible only after the ad has been populated.
            adView.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        initViews();
        initPresenterAndPager();
    }

    private void initPresenterAndPager() {
        presenter = new MyStudioPresenter(this);
        // The strip is bound after start so that it builds its tabs from the adapter as it stands
        // once the presenter has started.
        presenter.start();

        tabLayout.setViewPager(viewPager);
    }

    private void initViews() {
        // The content view must be set before any findViewById below.
        setContentView(R.layout.activity_my_studio);

        findViewById(R.id.back_view).setOnClickListener(backClickListener);
        nameView = findViewById(R.id.name_view);

        tabLayout = findViewById(R.id.result_tab_layout);
        // The custom tab provider is set here, before setViewPager runs in initPresenterAndPager,
        // so every tab is built through it.
        tabLayout.setCustomTabView(tabViewFactory);

        // Side margins of the tab strip, derived from the screen width
        int tabWidth = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(20.0F) * 2 - DisplayUtils.dpToPx(30.0F) * 4) / 5;
        // tabWidth is one fifth of the width left after two 20dp edges and four 30dp gaps.
        // tabMargin centres four such tabs and four gaps. For example, at 1080px and 3x density:
        // tabWidth = (1080-120-360)/5 = 120, tabMargin = (1080-360-480)/2 = 120. Integer division
        // drops any remainder.
        int tabMargin = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(30.0F) * 4 - tabWidth * 4) / 2;
        // The cast requires the tab strip's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
        params.leftMargin = tabMargin;
        params.rightMargin = tabMargin;


        viewPager = findViewById(R.id.result_view_pager);
        // Two pages on each side of the current one stay attached, so their fragments are not torn
        // down on nearby swipes.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The adapter's fragments are managed by this activity's support fragment manager.
        pagerAdapter = new MyStudioPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        adView = findViewById(R.id.ad_view);
        adView.setCallback(adCallback);
    }

    /**
     * Opens the studio screen; no extras are needed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyStudioActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Activity getActivity() {
        // This lets the presenter reach the hosting Activity through the view interface.
        return this;
    }

    @Override
    public void loadAd() {
        // The studio placement's loader is set before load is called.
        adView.setNativeAdLoader(ActivityAdManager.getInstance().getStudioAds());
        adView.load();
    }

    @Override
    public void setResults(List<ResultFragment> fragments) {
        pagerAdapter.setResults(fragments);

        // This sets the first page's title, since onPageSelected does not report the initial page.
        nameView.setText(pagerAdapter.getPageTitle(0));
    }
}
