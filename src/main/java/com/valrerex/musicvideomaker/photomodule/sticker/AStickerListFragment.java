/*
 * Base for every page in the sticker pager. It holds the StickerCategory given through
 * setCategory, and each subclass builds the view used as its own tab.
 */
package com.valrerex.musicvideomaker.photomodule.sticker;

import android.view.View;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerCategory;

public abstract class AStickerListFragment extends BaseFragment {
    protected StickerCategory category;

    public void setCategory(StickerCategory category) {
        this.category = category;
    }

    /**
     * Subclasses in this package inflate sticker_tab_view and fill in its icon view.
     */
    public abstract View createTabView();
}
