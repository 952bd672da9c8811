/*
 * Calls ShowPresenter makes on the canvas screen: adding and removing cells, sizing the show
 * layout, switching the doodle layer's touch and strokes, setting the background as a blurred
 * bitmap, colour, drawable or bitmap, and adding text and drawable stickers.
 */
package v7;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valrerex.musicvideomaker.photomodule.layout.view.LayoutView;
import com.xiaopo.flying.sticker.StickerView;

import stickeritem.DrawableSticker;
import stickeritem.TextSticker;

/**
 * View half of ShowPresenter: the photo editor's canvas.
 */
public interface ShowView {

    Context getContext();

    void addLayoutView(LayoutView layout);

    void removeLayoutView(LayoutView layout);

    void setShowLayoutSize(int width, int height);

    /**
     * ShowPresenter passes true when the doodle panel opens and false when it closes.
     */
    void setTouchEnabled(boolean touchEnabled);

    void setDoodleViewPosition(int x, int y);

    void setDoodleViewSize(int width, int height);

    void setDoodleSize(int size);

    void setDoodleStrokeType(int stroke);

    void setDoodleStrokeColor(int strokeColor);

    /**
     * level is the Background's blur level, passed on unchanged.
     */
    void setBlurredBackground(Bitmap background, int level);

    void setBackgroundColor(int color);

    void setBackgroundDrawable(Drawable drawable);

    void setBackgroundBitmap(Bitmap bitmap);

    /**
     * The frame view, show layout and sticker view are handed out for ShowPresenter to draw, save
     * and register directly.
     */
    ImageView getFrameView();

    FrameLayout getShowLayout();

    StickerView getStickerView();

    void addTextSticker(TextSticker sticker);

    void addDrawableSticker(DrawableSticker sticker);

    boolean isPresenterReady();

    void showLoading();

    void hideLoading();

    void loadFrameImage(String path);
}
