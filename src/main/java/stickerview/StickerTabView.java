/*
 * The sticker panel as StickerPresenter sees it: its full list of pages, and closing.
 */
package stickerview;

import com.valrerex.musicvideomaker.photomodule.sticker.AStickerListFragment;

import java.util.List;

public interface StickerTabView {

    void showStickerTabs(List<AStickerListFragment> fragments);

    /**
     * Closes the sticker panel.
     */
    void close();
}
