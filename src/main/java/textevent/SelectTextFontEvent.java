/*
 * Carries one picked Font: post sends this event on the default EventBus, and apply, called from
 * ShowPresenter.applyText, sets the sticker's typeface to the one the Font returns.
 */
package textevent;

import com.valrerex.musicvideomaker.photomodule.text.bean.Font;

import org.greenrobot.eventbus.EventBus;

import stickeritem.TextSticker;

/**
 * A font was picked for the selected text.
 */
public class SelectTextFontEvent implements TextAction {

    private final Font font;

    public SelectTextFontEvent(Font font) {
        this.font = font;
    }

    @Override
    public void apply(TextSticker sticker) {
        sticker.setTypeface(font.getTypeface());
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
