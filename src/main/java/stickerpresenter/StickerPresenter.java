/*
 * Builds the sticker panel's pages and hands them to StickerTabView. A sticker-time page comes
 * first in mode 4, then the emoji page, then one list page per category. Categories are the asset
 * Stickers folders except Emoji, followed by the saved free store sets. The chosen tab index is
 * kept in ProConfig.
 */
package stickerpresenter;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;
import com.valrerex.musicvideomaker.photomodule.sticker.AStickerListFragment;
import com.valrerex.musicvideomaker.photomodule.sticker.EmojiListFragment;
import com.valrerex.musicvideomaker.photomodule.sticker.StickerListFragment;
import com.valrerex.musicvideomaker.photomodule.sticker.StickerTimeListFragment;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerCategory;

import java.util.ArrayList;
import java.util.List;

import app.util.DisplayUtils;
import config.ProConfig;
import record.StickerRecordManager;
import state.AppState;
import stickerevent.UnSelectStickerEvent;
import stickerview.StickerTabView;
import storage.PathUtils;

/**
 * The sticker panel's pages: the sticker times (music video), the emoji, the bundled categories in
 * the assets' Stickers folder, then the store sets unlocked for use.
 */
public class StickerPresenter {

    private static final String STICKER_DIR = StickerFiles.ASSET + "Stickers";

    private final StickerTabView view;

    public StickerPresenter(StickerTabView view) {
        this.view = view;
    }

    public void load() {
        load(null);
    }

    /**
     * With a store set's name, that set's tab is the one shown.
     */
    private void load(String selectedName) {
        List<AStickerListFragment> fragments = new ArrayList<>();
        // The mode is read from the shared AppState; any mode other than 4 starts with the emoji
        // page.
        if (AppState.getInstance().getMode() == 4) {
            fragments.add(StickerTimeListFragment.newInstance());
        }
        fragments.add(EmojiListFragment.newInstance());
        for (StickerCategory category : loadCategories()) {
            // The index is the page count before adding, so it counts the optional time page and
            // the emoji page. In mode 4 the first category is index 2; otherwise it is 1. A null
            // name matches nothing.
            if (category.getName().equals(selectedName)) {
                ProConfig.getInstance().setStickerTabIndex(fragments.size());
            }
            fragments.add(StickerListFragment.newInstance(category));
        }
        view.showStickerTabs(fragments);
    }

    private List<StickerCategory> loadCategories() {
        List<StickerCategory> categories = new ArrayList<>();
        for (String name : StickerFiles.list(STICKER_DIR)) {
            if (name.equals("Emoji")) {
                continue;
            }
            StickerCategory category = new StickerCategory();
            category.setName(name);
            category.setDir(STICKER_DIR + "/" + name);
            category.setIconUrl(category.getDir() + "/icon.png");
            // Bundled categories get a four-column grid of 64 dp cells and are always usable and
            // downloaded.
            category.setSpanCount(4);
            category.setItemWidth(DisplayUtils.dpToPx(64));
            category.setItemHeight(DisplayUtils.dpToPx(64));
            category.setUse(true);
            category.setStatus(2);
            categories.add(category);
        }
        for (StoreSticker sticker : StickerFiles.loadStoreStickers()) {
            StickerCategory category = sticker.toStickerCategory();
            category.setDir(PathUtils.getStickerDir(sticker.getName()));
            // A store folder that is missing, or holds only its icon or zip, lists as empty, so
            // the set gets status 1 and its page downloads it.
            category.setStatus(StickerFiles.list(category.getDir()).isEmpty() ? 1 : 2);
            categories.add(category);
        }
        return categories;
    }

    public void onTabClicked(int viewId) {
        // Only the confirm view reacts: it unselects the current sticker, then closes the panel.
        if (viewId == R.id.confirm_view) {
            new UnSelectStickerEvent().post();
            view.close();
        }
    }

    public void onPageSelected(int position) {
        ProConfig.getInstance().setStickerTabIndex(position);
    }

    public void onDownloadSuccess() {
        load();
    }

    /**
     * A set was chosen in the store: its tab is added if new, and shown.
     */
    public void onStartUseStore() {
        StoreSticker sticker = StickerRecordManager.getInstance().getStoreSticker();
        // With no recorded store set, the panel just reloads and the saved tab index is left as it
        // was.
        load(sticker == null ? null : sticker.getName());
    }
}
