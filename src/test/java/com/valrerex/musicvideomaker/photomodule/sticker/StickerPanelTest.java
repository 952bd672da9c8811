/*
 * Robolectric tests of the sticker panel: the tabbed StickerFragment, a single store set shown by
 * StickerListFragment, and StickerTimeListFragment. Each test instance registers on the default
 * EventBus, and its subscribers collect select, select-time and unselect events into one list that
 * the assertions read by position. setUp clears the free store sets, the saved tab index and the
 * sticker record, which the tests change. The helpers host a fragment, run the main looper, lay
 * out a page's list, count tabs and put a store set on disk and in preferences. The mode set
 * through AppState decides how many pages the panel builds.
 */
package com.valrerex.musicvideomaker.photomodule.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.materiallibrary.StoreStickerActivity;
import com.valrerex.musicvideomaker.materiallibrary.StoreStickerDetailsActivity;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;
import com.valrerex.musicvideomaker.photomodule.common.view.RangeSeekBar;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerCategory;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.AppPreferences;
import config.ProConfig;
import events.DownloadStoreStickerSuccessEvent;
import materialserver.MaterialServer;
import events.StartUseStoreStickerEvent;
import record.StickerRecordManager;
import state.AppState;
import stickerpager.StickerPagerAdapter;
import stickerevent.SelectStickerEvent;
import stickerevent.SelectStickerTimeEvent;
import stickerevent.StickerTouchedDownEvent;
import stickerevent.UnSelectStickerEvent;
import stickeritem.DrawableSticker;
import storage.PathUtils;

@RunWith(RobolectricTestRunner.class)
public class StickerPanelTest {

    /**
     * Holds events in the order they are posted; JUnit builds a new test instance per test, so
     * each test starts with it empty.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Events are indexed by position, so an extra event posted before the one a test expects would
     * shift every index after it.
     */
    @Subscribe
    public void onSelectStickerEvent(SelectStickerEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onSelectStickerTimeEvent(SelectStickerTimeEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onUnSelectStickerEvent(UnSelectStickerEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Registered before any fragment opens, so the event from the first click is caught.
        EventBus.getDefault().register(this);
        AppPreferences.getInstance().setFreeStoreStickers("");
        ProConfig.getInstance().setStickerTabIndex(0);
        // Clears any store sticker recorded by an earlier test, which the store-button test relies
        // on.
        StickerRecordManager.getInstance().reset();
    }

    // AppPreferences keeps its preferences across tests
    @After
    public void tearDown() {
        // Without this the default bus would keep this instance and later tests' events would also
        // land in this list.
        EventBus.getDefault().unregister(this);
        AppPreferences.getInstance().setFreeStoreStickers("");
    }

    /** The panel in a plain host, as an editor opens it: on the back stack. */
    private static FragmentActivity open(Fragment panel) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Added to the back stack so confirming can pop it; the confirm test then expects the
        // pager to be gone.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).addToBackStack(null).commit();
        // Runs the pending commit so the panel's views exist when the helper returns.
        idle();
        return activity;
    }

    private static void idle() {
        // Runs main-looper tasks due within the next 600 ms, not only those due now, so delayed
        // posts from the panel also run.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /** The list of the pager's page, laid out. */
    private static RecyclerView list(FragmentActivity activity, int page, int id) {
        ViewPager pager = activity.findViewById(R.id.sticker_view_pager);
        RecyclerView list = ((StickerPagerAdapter) pager.getAdapter()).getItem(page).requireView().findViewById(id);
        // Measures and lays out at an exact 1080 by 1920; without layout no view holders exist and
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static int tabCount(FragmentActivity activity) {
        SmartTabLayout tabs = activity.findViewById(R.id.sticker_tab_layout);
        // The first child is the strip with one view per tab, so the count includes the trailing
        // store button.
        return ((LinearLayout) tabs.getChildAt(0)).getChildCount();
    }

    /** A downloaded store set, unlocked until the given time. */
    private static void useStoreSet(String name, long expireTime) throws Exception {
        File dir = new File(PathUtils.getStickerDir(name));
        // Makes a sticker directory for the set holding one one-byte file, so the set later lists
        // exactly one sticker.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "01.png"))) {
            out.write(new byte[]{1});
        }
        // Marks the set free until expireTime; Long.MAX_VALUE keeps it open, while a past time, as
        // in the lock test, does not.
        String json = "[{\"name\":\"" + name + "\",\"spanCount\":3,\"itemWidth\":80,\"itemHeight\":80,\"expireTime\":" + expireTime + "}]";
        AppPreferences.getInstance().setFreeStoreStickers(json);
    }

    @Test
    public void panelShowsItsTabsAndRestoresTheLastOne() {
        // Mode 4 gives four pages; with mode 1 the same panel builds three, checked at the end of
        // this test.
        AppState.getInstance().setMode(4);
        ProConfig.getInstance().setStickerTabIndex(2);
        FragmentActivity activity = open(StickerFragment.newInstance());
        ViewPager pager = activity.findViewById(R.id.sticker_view_pager);
        // Sticker times, emoji, the two bundled categories, then the store button.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(5, tabCount(activity));
        // The saved index 2 is restored as the open page.
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        // Turning the page writes the new index back at once.
        assertEquals(1, ProConfig.getInstance().getStickerTabIndex());

        AppState.getInstance().setMode(1);
        activity = open(StickerFragment.newInstance());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.sticker_view_pager)).getAdapter().getCount());
    }

    @Test
    public void confirmUnselectsAndClosesThePanel() {
        FragmentActivity activity = open(StickerFragment.newInstance());
        // Confirm must post the unselect event first and pop the panel; idle lets the pop run.
        activity.findViewById(R.id.confirm_view).performClick();
        idle();
        assertTrue(events.get(0) instanceof UnSelectStickerEvent);
        assertNull(activity.findViewById(R.id.sticker_view_pager));
    }

    @Test
    public void tappingAStickerOrAnEmojiPutsItsPictureOnTheCanvas() {
        AppState.getInstance().setMode(1);
        // Under mode 1 page 1 holds a sticker list and page 0 the emoji list, as this test uses
        // them.
        ProConfig.getInstance().setStickerTabIndex(1);
        FragmentActivity activity = open(StickerFragment.newInstance());
        list(activity, 1, R.id.sticker_list_view).findViewHolderForAdapterPosition(5).itemView.performClick();
        SelectStickerEvent event = (SelectStickerEvent) events.get(0);
        // The event carries the picture itself; its intrinsic width here is 128.
        assertEquals(128, event.getDrawable().getIntrinsicWidth());

        ((ViewPager) activity.findViewById(R.id.sticker_view_pager)).setCurrentItem(0);
        idle();
        RecyclerView emoji = list(activity, 0, R.id.emoji_list_view);
        // People's title, its six emoji, Symbols' title, its four.
        assertEquals(12, emoji.getAdapter().getItemCount());
        // Position 0 is a section title; tapping it posts nothing, so the count stays at 1.
        emoji.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, events.size());
        emoji.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Position 1 is the first People emoji, whose picture is 48 wide.
        assertEquals(48, ((SelectStickerEvent) events.get(1)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void storeButtonOpensTheStoreAndADownloadedOrUsedSetComesBackAsItsTab() throws Exception {
        AppState.getInstance().setMode(1);
        FragmentActivity activity = open(StickerFragment.newInstance());
        // A record is set before the store button is clicked, so the null check below shows the
        // click clears it.
        StickerRecordManager.getInstance().record(new StoreSticker());
        SmartTabLayout tabs = activity.findViewById(R.id.sticker_tab_layout);
        LinearLayout strip = (LinearLayout) tabs.getChildAt(0);
        // The last view in the strip is the store button.
        strip.getChildAt(strip.getChildCount() - 1).performClick();
        assertEquals(StoreStickerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(StickerRecordManager.getInstance().getStoreSticker());

        useStoreSet("animals", Long.MAX_VALUE);
        new DownloadStoreStickerSuccessEvent().post();
        idle();
        // The downloaded set adds one page to the three of mode 1.
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.sticker_view_pager)).getAdapter().getCount());
        StoreSticker used = new Gson().fromJson("{\"name\":\"animals\"}", StoreSticker.class);
        StickerRecordManager.getInstance().record(used);
        // Using the set already shown must not add another tab: the count stays 4 and the pager
        // jumps to page 3.
        new StartUseStoreStickerEvent().post();
        idle();
        ViewPager pager = activity.findViewById(R.id.sticker_view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(3, pager.getCurrentItem());
        // One item, the single file useStoreSet wrote.
        assertEquals(1, list(activity, 3, R.id.sticker_list_view).getAdapter().getItemCount());
    }

    private static FragmentActivity openStoreSet(String name, int status) {
        // status comes from the caller: 1 in the download test and 2 in the lock test.
        StickerCategory category = new Gson().fromJson("{\"name\":\"" + name + "\",\"spanCount\":3,\"status\":" + status + "}", StickerCategory.class);
        category.setDir(PathUtils.getStickerDir(name));
        return open(StickerListFragment.newInstance(category));
    }

    @Test
    public void storeSetNotYetDownloadedShowsItsProgressUntilItsStickersArrive() throws Exception {
        // Points the material.server property at the address MaterialServer.start() returns, so
        // the set is fetched from that local server.
        System.setProperty("material.server", MaterialServer.start());
        // Free until Long.MAX_VALUE, so the set is not shown as locked while it downloads.
        AppPreferences.getInstance().setFreeStoreStickers("[{\"name\":\"hearts\",\"expireTime\":" + Long.MAX_VALUE + "}]");
        FragmentActivity activity = openStoreSet("hearts", 1);
        RecyclerView list = activity.findViewById(R.id.sticker_list_view);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.downloading_view).getVisibility());
        assertEquals(View.INVISIBLE, list.getVisibility());
        // Polls up to 250 times at 20 ms, about 5 s, running the main looper each round so the
        // list can turn visible.
        for (int i = 0; i < 250 && list.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.downloading_view).getVisibility());
    }

    @Test
    public void lockedStoreSetAsksToUnlockIt() throws Exception {
        // expireTime one millisecond in the past means the free period has ended.
        useStoreSet("party", System.currentTimeMillis() - 1);
        FragmentActivity activity = openStoreSet("party", 2);
        View lock = activity.findViewById(R.id.lock_view);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.sticker_list_view).getVisibility());
        // The lock view opens the store details screen.
        lock.performClick();
        assertEquals(StoreStickerDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stickerTimeListSetsWhenEachStickerShows() {
        StickerView stickerView = new StickerView(RuntimeEnvironment.getApplication(), null);
        // The time list reads stickers from this shared StickerView; the 9000 ms duration sets the
        // scale of the seek bars.
        ProConfig.getInstance().setStickerView(stickerView);
        ProConfig.getInstance().setVideoDuration(9000);
        FragmentActivity activity = open(StickerTimeListFragment.newInstance());
        // With no stickers only the empty layout is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());

        Sticker first = new DrawableSticker(new ColorDrawable());
        stickerView.addSticker(first);
        stickerView.addSticker(new DrawableSticker(new ColorDrawable()));
        // This event makes the list reload from the StickerView; the last added sticker, at
        // position 1, is marked selected.
        new StickerTouchedDownEvent().post();
        RecyclerView list = activity.findViewById(R.id.sticker_time_list_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.isSelected());

        RangeSeekBar bar = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.range_seek_bar);
        // A drag from the left edge to the middle moves the start to about 9000 / 2 = 4500 ms,
        // within 200 ms; the end stays at Integer.MAX_VALUE.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 10, 0));
        assertEquals(4500, first.getStartTime(), 200);
        assertEquals(Integer.MAX_VALUE, first.getEndTime());
        assertTrue(events.get(0) instanceof SelectStickerTimeEvent);
    }
}
