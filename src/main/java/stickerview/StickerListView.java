/*
 * The category grid driven by StickerListPresenter: a lock, a loading state, the stickers, or
 * nothing shown.
 */
package stickerview;

import android.content.Context;

import com.valrerex.musicvideomaker.photomodule.sticker.bean.Sticker;

import java.util.List;

public interface StickerListView {

    Context getContext();

    void hideContent();

    void setLockVisibility(int visibility);

    void showLoading();

    void showStickers(List<Sticker> stickers);
}
