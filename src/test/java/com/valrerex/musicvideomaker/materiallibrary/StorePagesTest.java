/*
 * Robolectric tests for the store pages that list one kind of item, for the sticker and background
 * detail pages, and for the home sticker row. setUp resets store state and makes the user pro, so
 * lists have no ad row and row 0 is the first item. usePageItem builds a page, taps the use button
 * of row 0 and idles, then returns the page. When a page is used this way it records the item in
 * StickerRecordManager and finishes without starting a screen, which leaves the calling editor to
 * read the record on return. The detail pages and the home row start the photo picker instead.
 */
package com.valrerex.musicvideomaker.materiallibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.main.MainActivity;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackground;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;
import com.valrerex.musicvideomaker.pickphotos.PickPhotosActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.util.AppPreferences;
import record.StickerRecordManager;
import storage.PathUtils;

@RunWith(RobolectricTestRunner.class)
public class StorePagesTest {

    @Before
    public void setUp() throws Exception {
        StoreTestSupport.reset();
        // The background details test switches this off to see the free state first.
        AppPreferences.getInstance().setInapp(true);
    }

    /**
     * Idling twice lets the page load its list before the tap and finish its work after it.
     */
    private Activity usePageItem(Class<? extends Activity> page, int listId) {
        Activity activity = Robolectric.buildActivity(page).setup().get();
        StoreTestSupport.idle();
        RecyclerView list = activity.findViewById(listId);
        StoreTestSupport.row(list, 0).findViewById(R.id.free_use_layout).performClick();
        StoreTestSupport.idle();
        return activity;
    }

    @Test
    public void editorPagesHandTheUsedItemBackAndClose() throws Exception {
        // The set is on disk before the page opens, so the tap uses it rather than downloading it.
        StoreTestSupport.downloadSet(PathUtils.getStickerDir("animals"));
        Activity page = usePageItem(StoreStickerActivity.class, R.id.store_sticker_list_view);
        // fromEditor is a static flag on StoreStickerActivity; it must be true for a page opened
        // without extras.
        assertTrue(StoreStickerActivity.fromEditor);
        assertTrue(page.isFinishing());
        assertEquals("animals", StickerRecordManager.getInstance().getStoreSticker().getName());
        // No screen is started; the record alone carries the chosen set back to the editor.
        assertNull(shadowOf(page).getNextStartedActivity());

        StoreTestSupport.downloadSet(PathUtils.getBackgroundDir(1));
        assertTrue(usePageItem(StoreBackgroundActivity.class, R.id.store_background_list_view).isFinishing());
        assertEquals(1, StickerRecordManager.getInstance().getStoreBackground().getId());

        // A frame is a single file at getFrameFile(id, name), unlike the folder sets used for
        // stickers and backgrounds.
        StoreTestSupport.write(new File(PathUtils.getFrameFile(1, "frame.png")));
        assertTrue(usePageItem(StoreFrameActivity.class, R.id.store_frame_list_view).isFinishing());
        assertEquals(1, StickerRecordManager.getInstance().getStoreFrame().getId());

        StoreTestSupport.write(new File(PathUtils.getTemplateFilePath(1, "template.png")));
        // Unlike the main store's templates tab, this page finishes without opening
        // TemplateActivity.
        page = usePageItem(StoreTemplateActivity.class, R.id.store_templates_list_view);
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void stickerDetailsDownloadsShowsAndUsesTheSet() throws Exception {
        // The extra carries only an id and a name; the page downloads the set itself.
        StoreSticker sticker = new Gson().fromJson("{\"id\":2,\"name\":\"hearts\"}", StoreSticker.class);
        Activity page = Robolectric.buildActivity(StoreStickerDetailsActivity.class,
                new Intent().putExtra("STORE_STICKER", sticker)).setup().get();
        RecyclerView list = page.findViewById(R.id.details_list_view);
        // The header and the six stickers of the set
        StoreTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 7);
        // With the set downloaded and the user pro, the button shows use and a tap opens the
        // picker.
        assertEquals(View.VISIBLE, page.findViewById(R.id.use_view).getVisibility());
        page.findViewById(R.id.free_or_use_layout).performClick();
        assertEquals(PickPhotosActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.back_view).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void backgroundDetailsDownloadsThenUnlocksAndUses() throws Exception {
        // Not pro for this test, so the details page shows the free state first.
        AppPreferences.getInstance().setInapp(false);
        StoreBackground background = new Gson().fromJson("{\"id\":3}", StoreBackground.class);
        Activity page = Robolectric.buildActivity(StoreBackgroundDetailsActivity.class,
                new Intent().putExtra("STORE_BACKGROUND", background)).setup().get();
        RecyclerView list = page.findViewById(R.id.details_list_view);
        StoreTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 7);
        assertEquals(View.VISIBLE, page.findViewById(R.id.free_view).getVisibility());
        // The first tap switches the page to use_view after idling; the second starts the picker
        // and records background 3.
        page.findViewById(R.id.free_or_use_layout).performClick();
        StoreTestSupport.idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.use_view).getVisibility());
        page.findViewById(R.id.free_or_use_layout).performClick();
        assertEquals(PickPhotosActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, StickerRecordManager.getInstance().getStoreBackground().getId());
    }

    @Test
    public void homeStickerRowOpensDetailsDownloadsAndUses() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.material_list_view);
        // Row 2 is the sticker named party; tapping the row body opens its details with the
        // sticker as a serializable extra.
        StoreTestSupport.row(list, 2).findViewById(R.id.root_layout).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(StoreStickerDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("party", ((StoreSticker) details.getSerializableExtra("STORE_STICKER")).getName());

        // The use button downloads in place, and home stays on screen.
        StoreTestSupport.row(list, 2).findViewById(R.id.free_use_layout).performClick();
        // Unzipped where the loaders look, and the zip removed
        File zip = new File(PathUtils.getStickerFilePath("party", "sticker.zip"));
        StoreTestSupport.waitUntil(() -> StoreTestSupport.count(PathUtils.getStickerDir("party")) == 6 && !zip.exists());
        assertEquals(View.VISIBLE, StoreTestSupport.row(list, 2).findViewById(R.id.use_view).getVisibility());
        // Once downloaded, the same button uses the set and opens the picker.
        StoreTestSupport.row(list, 2).findViewById(R.id.free_use_layout).performClick();
        assertEquals(PickPhotosActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("party", StickerRecordManager.getInstance().getStoreSticker().getName());
    }
}
