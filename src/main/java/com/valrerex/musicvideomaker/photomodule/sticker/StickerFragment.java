/*
 * Hosts the sticker panel: a SmartTabLayout of tabs over a ViewPager whose pages are
 * AStickerListFragment instances. onActivityCreated sets up the tabs and pager, then creates the
 * presenter and asks it to load. The presenter answers through showStickerTabs. That builds the
 * pager adapter, binds the tabs, appends a store button after 500 ms and selects the saved tab
 * after 100 ms. Bus events for store downloads, store use and sticker touches are forwarded to the
 * presenter or change the page. close() leaves through the activity's back handling.
 */
package com.valrerex.musicvideomaker.photomodule.sticker;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.materiallibrary.StoreStickerActivity;
import com.sunfire.photoeditor.collagemaker.R;

import events.DownloadStoreStickerSuccessEvent;
import events.StartUseStoreStickerEvent;

import java.util.List;

import app.util.DisplayUtils;
import app.util.LayoutUtils;

import busutil.EventBusHelper;

import record.StickerRecordManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import stickerview.StickerTabView;

import stickerpager.StickerPagerAdapter;

import config.ProConfig;

import stickerevent.StickerTouchedDownEvent;

import stickerpresenter.StickerPresenter;

public class StickerFragment extends BaseFragment implements StickerTabView {

    private ViewPager viewPager;
    private SmartTabLayout tabLayout;

    private StickerPresenter presenter;
    private StickerPagerAdapter pagerAdapter;

    /**
     * The extra tab is added to the tab layout's first child, which must be the LinearLayout that
     * holds the pager's tabs. It is called from showStickerTabs after setViewPager, and because it
     * runs on the main looper, it ends up after those tabs. Tapping it resets StickerRecordManager
     * and then opens StoreStickerActivity.
     */
    private void addStoreButton() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                View tabView = LayoutInflater.from(MusicVideoMakerApplication.getInstance()).inflate(R.layout.sticker_tab_view, null, false);
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StickerRecordManager.getInstance().reset();
                        StoreStickerActivity.start(getContext());
                    }
                });
                ImageView iconView = tabView.findViewById(R.id.icon_view);
                iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                iconView.setImageResource(R.drawable.sticker_add);
                LinearLayout layout = (LinearLayout) tabLayout.getChildAt(0);
                layout.addView(tabView);
            }
        }, 500);
    }

    private void setupViews() {
        initTabs();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new StickerPresenter(this);
        presenter.load();
    }

    private void initTabs() {
        // The confirm view shares tabClickListener, so the presenter tells it apart from other
        // views only by the view id it receives.
        requireView().findViewById(R.id.confirm_view).setOnClickListener(tabClickListener);
        tabLayout = requireView().findViewById(R.id.sticker_tab_layout);
        // The provider is set here, before showStickerTabs calls setViewPager, so each tab is
        // built from the page's own view and not a default tab.
        tabLayout.setCustomTabView(tabViewProvider);

        int screenWidth = DisplayUtils.getScreenWidth();
        // This is the emoji grid's gap minus 18 dp, clamped at zero. At 1080 px and 3 px per dp
        // that gives 77 - 54 = 23 px. On narrow screens the result would be negative, which
        // becomes 0.
        int margin = (screenWidth - DisplayUtils.dpToPx(30.0F) * 6) / 7 -
                DisplayUtils.dpToPx(18.0F);
        if (margin < 0)
            margin = 0;

        // The cast requires the tab layout's parent to be a LinearLayout. The margin goes on the
        // trailing side, as it does for the emoji grid.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
        if (!LayoutUtils.isLtrLayout())
            layoutParams.leftMargin = margin;
        else
            layoutParams.rightMargin = margin;
        tabLayout.setLayoutParams(layoutParams);

        viewPager = requireView().findViewById(R.id.sticker_view_pager);
        // Two pages on each side of the current one are kept alive, so their fragments are not
        // rebuilt on short swipes.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page index goes to the presenter on every page change, including ones made
                // with setCurrentItem.
                presenter.onPageSelected(position);
            }
        });
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onTabClicked(v.getId());
        }
    };

    /**
     * This reads pagerAdapter on each call. That field is only set in showStickerTabs, just before
     * setViewPager asks for the tabs.
     */
    private SmartTabLayout.TabProvider tabViewProvider = new SmartTabLayout.TabProvider() {
        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            return pagerAdapter.getTabView(position);
        }
    };

    public static StickerFragment newInstance() {
        return new StickerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_sticker, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    @Override
    public void showStickerTabs(List<AStickerListFragment> fragments) {
        pagerAdapter = new StickerPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setFragments(fragments);
        tabLayout.setViewPager(viewPager);

        addStoreButton();
        // The saved tab index from ProConfig is applied 100 ms later, not immediately.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(ProConfig.getInstance().getStickerTabIndex());
            }
        }, 100);
    }

    /**
     * Closes the panel the way back does, so the editor's back handling hides it.
     */
    @Override
    public void close() {
        requireActivity().onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadStoreStickerSuccessEvent(DownloadStoreStickerSuccessEvent event) {
        presenter.onDownloadSuccess();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartUseStoreStickerEvent(StartUseStoreStickerEvent event) {
        presenter.onStartUseStore();
    }

    /**
     * A touch on a placed sticker always switches the pager back to its first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStickerTouchedDownEvent(StickerTouchedDownEvent event) {
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }
}
