/*
 * Callback that receives the store's sticker entries to show.
 */
package contract;

import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerAll;

import java.util.List;

public interface StickerListView {

    void showStickers(List<StoreStickerAll> stickers);
}
