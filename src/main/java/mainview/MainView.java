/*
 * Display operations the home presenter calls: pro button, material row, ad view, sticker list,
 * and the hosting Activity.
 */
package mainview;

import android.app.Activity;

import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;

import java.util.List;

public interface MainView {

    void showProView();

    void hideProView();

    void showMaterialLayout();

    void hideMaterialLayout();

    void hideAdView();

    void loadAds();

    void setStickers(List<StoreSticker> stickers);

    Activity getActivity();
}
