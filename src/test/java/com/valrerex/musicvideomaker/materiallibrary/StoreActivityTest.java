/*
 * Robolectric tests for the four store tabs: listing with locked items and ad rows, downloads,
 * failed downloads, unlocking through rating and the rewarded ad, and using downloaded items.
 * StoreTestSupport resets store state before each test, idles background work, returns list rows
 * and polls for conditions. open builds the activity and idles, and tab switches the pager and
 * returns that page's list. Several tests build a fresh activity after acting so that the result
 * is checked as read back from disk and preferences.
 */
package com.valrerex.musicvideomaker.materiallibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.materiallibrary.adapter.StoreStickerListAdapter;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;
import com.valrerex.musicvideomaker.pickphotos.PickPhotosActivity;
import com.valrerex.musicvideomaker.phototemplate.TemplateActivity;
import com.valrerex.musicvideomaker.rating.RatingToUnlockDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.util.AppPreferences;
import config.ProConfig;
import record.StickerRecordManager;
import state.AppState;
import storage.PathUtils;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {

    /**
     * Pager positions of the tabs, matching the titles from Backgrounds at 0 to Templates at 3.
     */
    private static final int BACKGROUNDS = 0, FRAMES = 1, STICKERS = 2, TEMPLATES = 3;

    @Before
    public void setUp() throws Exception {
        // The checks below assume that nothing is downloaded or unlocked at the start of each
        // test.
        StoreTestSupport.reset();
    }

    private StoreActivity open() {
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        StoreTestSupport.idle();
        return activity;
    }

    private RecyclerView tab(StoreActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.store_view_pager);
        // Selecting the page and idling lets its fragment load before its view is read; the cast
        // assumes the fragment's root view is its list.
        pager.setCurrentItem(position);
        StoreTestSupport.idle();
        return (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    @Test
    public void tabsListTheCatalogueWithLockedItemsAndAdRows() {
        StoreActivity activity = open();
        // The title follows the current tab: Backgrounds on opening, Templates after the loop ends
        // on the last tab.
        assertEquals("Backgrounds", ((TextView) activity.findViewById(R.id.name_view)).getText().toString());
        for (int i = 0; i < 4; i++) {
            RecyclerView list = tab(activity, i);
            // Three items and one native ad row for a user who is not pro
            assertEquals(4, list.getAdapter().getItemCount());
        }
        assertEquals("Templates", ((TextView) activity.findViewById(R.id.name_view)).getText().toString());
        // For a user who is not pro, row 0 is the ad row and row 1 is the first item, which shows
        // both free_layout and video_view.
        View row = StoreTestSupport.row(tab(activity, BACKGROUNDS), 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.free_layout).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.video_view).getVisibility());
        assertTrue(StoreTestSupport.row(tab(activity, BACKGROUNDS), 0).findViewById(R.id.ad_layout) != null);
        activity.findViewById(R.id.back_view).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadsOneAtATimeAndStaysDownloaded() throws Exception {
        // With setInapp(true) there is no ad row, so row 0 is the first item.
        AppPreferences.getInstance().setInapp(true);
        RecyclerView stickers = tab(open(), STICKERS);
        StoreStickerListAdapter adapter = (StoreStickerListAdapter) stickers.getAdapter();
        View first = StoreTestSupport.row(stickers, 0);
        View second = StoreTestSupport.row(stickers, 1);
        first.findViewById(R.id.free_use_layout).performClick();
        // Status 3 is what the first item holds just after its click.
        assertEquals(3, ((StoreSticker) adapter.getStickerAt(0)).getStatus());
        // A second item cancels the first one
        second.findViewById(R.id.free_use_layout).performClick();
        // Clicking the second item returns the first to status 1, while the second takes status 3.
        assertEquals(1, ((StoreSticker) adapter.getStickerAt(0)).getStatus());
        assertEquals(3, ((StoreSticker) adapter.getStickerAt(1)).getStatus());
        // Unzipped into the folder the loader reads, and the zip removed
        StoreTestSupport.waitUntil(() -> StoreTestSupport.count(PathUtils.getStickerDir("hearts")) == 6);
        // Once the six files exist, the row switches to its use button.
        assertEquals(View.VISIBLE, StoreTestSupport.row(stickers, 1).findViewById(R.id.use_view).getVisibility());

        // A template download is a single file, so the test waits for that path to exist.
        RecyclerView templates = tab(open(), TEMPLATES);
        StoreTestSupport.row(templates, 0).findViewById(R.id.free_use_layout).performClick();
        StoreTestSupport.waitUntil(() -> new File(PathUtils.getTemplateFilePath(1, "template.png")).exists());

        // A third activity reads everything from disk: the downloaded sticker and the template
        // show use, and the cancelled sticker at row 0 shows free again.
        StoreActivity reopened = open();
        assertEquals(View.VISIBLE, StoreTestSupport.row(tab(reopened, STICKERS), 1).findViewById(R.id.use_view).getVisibility());
        assertEquals(View.VISIBLE, StoreTestSupport.row(tab(reopened, STICKERS), 0).findViewById(R.id.free_layout).getVisibility());
        assertEquals(View.VISIBLE, StoreTestSupport.row(tab(reopened, TEMPLATES), 0).findViewById(R.id.use_view).getVisibility());
    }

    @Test
    public void failedDownloadGoesBackToFreeWithItsToast() throws Exception {
        AppPreferences.getInstance().setInapp(true);
        RecyclerView frames = tab(open(), FRAMES);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, the click fails at once with a toast and the row stays free.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StoreTestSupport.row(frames, 0).findViewById(R.id.free_use_layout).performClick();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, StoreTestSupport.row(frames, 0).findViewById(R.id.free_layout).getVisibility());

        shadowOf(connectivity).setDefaultNetworkActive(true);
        shadowOf(connectivity).setActiveNetworkInfo(StoreTestSupport.connectedNetwork());
        // Appending /gone to the server address makes the next download request fail on the server
        // side.
        System.setProperty("material.server", System.getProperty("material.server") + "/gone");
        StoreTestSupport.row(frames, 0).findViewById(R.id.free_use_layout).performClick();
        // The failure comes from background work, so the toast is polled for rather than checked
        // straight away.
        StoreTestSupport.waitUntil(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, StoreTestSupport.row(frames, 0).findViewById(R.id.free_layout).getVisibility());
    }

    @Test
    public void lockedItemUnlocksAfterRatingAndTheRewardedAdPath() {
        // Because the rating dialog has not been answered yes, the locked item opens
        // RatingToUnlockDialog and unlocks nothing.
        AppPreferences.getInstance().setRatingToUnlockDialogYesClicked(false);
        RecyclerView backgrounds = tab(open(), BACKGROUNDS);
        StoreTestSupport.row(backgrounds, 1).findViewById(R.id.free_use_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingToUnlockDialog);
        assertEquals("", AppPreferences.getInstance().getFreeStoreBackgrounds());

        AppPreferences.getInstance().setRatingToUnlockDialogYesClicked(true);
        StoreTestSupport.row(backgrounds, 1).findViewById(R.id.free_use_layout).performClick();
        StoreTestSupport.idle();
        // The ads stand-in has no fill, which unlocks the item for ten minutes
        assertTrue(AppPreferences.getInstance().getFreeStoreBackgrounds().contains("\"id\":1"));
        // A fresh activity reads the unlock from preferences and shows row 1 as usable.
        assertEquals(View.VISIBLE, StoreTestSupport.row(tab(open(), BACKGROUNDS), 1).findViewById(R.id.use_view).getVisibility());
        // Once the ten minutes are over it is locked again
        AppPreferences.getInstance().setFreeStoreBackgrounds("[{\"id\":1,\"expireTime\":1}]");
        assertEquals(View.VISIBLE, StoreTestSupport.row(tab(open(), BACKGROUNDS), 1).findViewById(R.id.free_layout).getVisibility());
    }

    @Test
    public void usingDownloadedItemsOpensTheirEditors() throws Exception {
        AppPreferences.getInstance().setInapp(true);
        // Puts a sticker set and a template file on disk so that both count as downloaded with no
        // network.
        StoreTestSupport.downloadSet(PathUtils.getStickerDir("animals"));
        StoreTestSupport.write(new File(PathUtils.getTemplateFilePath(1, "template.png")));
        StoreActivity activity = open();
        StoreTestSupport.row(tab(activity, STICKERS), 0).findViewById(R.id.free_use_layout).performClick();
        // Using a store sticker opens the photo picker in mode 1 and records the set for the
        // editor.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickPhotosActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, AppState.getInstance().getMode());
        assertEquals("animals", StickerRecordManager.getInstance().getStoreSticker().getName());

        // A template is used by tapping the whole row; this opens TemplateActivity in mode 3, with
        // the current template pointing at the file.
        StoreTestSupport.row(tab(activity, TEMPLATES), 0).findViewById(R.id.root_layout).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TemplateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, AppState.getInstance().getMode());
        assertEquals(PathUtils.getTemplateFilePath(1, "template.png"), ProConfig.getInstance().getCurrentTemplate().getLocalPath());
        // The template tap must have started exactly one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
