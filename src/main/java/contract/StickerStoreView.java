/*
 * Lets its presenter switch the page between use, free and progress states and fill its detail
 * list.
 */
package contract;

import android.app.Activity;

import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerDetails;

import java.util.List;

/**
 * The details page of one store sticker set.
 */
public interface StickerStoreView {

    Activity getActivity();

    void showSticker(StoreSticker sticker);

    void showUseButton();

    void showFreeButton();

    void showProgress();

    void showDetails(List<StoreStickerDetails> details);

    void showDownloadError();

    /**
     * Whether the page can still take updates.
     */
    boolean isActive();

    void finish();
}
