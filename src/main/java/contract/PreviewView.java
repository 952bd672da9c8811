/*
 * Lets the preview presenter update the preview screen: its loading states, time labels, play and
 * pause icons, photo list scroll and stickers.
 */
package contract;

import android.content.Context;

import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.xiaopo.flying.sticker.StickerView;

import java.util.List;

import stickeritem.DrawableSticker;
import stickeritem.TextSticker;

/**
 * The music video preview: engine preview, time labels, play/pause and the photo list.
 */
public interface PreviewView {

    void showInitLoading();

    void hideInitLoading();

    void scrollToPosition(int position);

    void scrollToPositionWithOffset(int position, int offset);

    void showPauseIcon();

    void showPlayIcon();

    void setStartTimeText(String text);

    void setEndTimeText(String text);

    void showPreviewLoading();

    void hidePreviewLoading();

    void updatePhotos(List<Photo> photos);

    StickerView getStickerView();

    boolean isActivityFinishing();

    /**
     * Returns whether the view used the back press.
     */
    boolean onBackPressed();

    void loadImage(String path);

    /**
     * Current horizontal scroll of the photo list, in pixels.
     */
    float getCurrentScrollX();

    void addTextSticker(TextSticker textSticker);

    void addDrawableSticker(DrawableSticker drawableSticker);

    Context getContext();
}
