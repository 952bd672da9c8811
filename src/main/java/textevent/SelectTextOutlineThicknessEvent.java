/*
 * Carries an outline thickness: post sends it on the default EventBus, and apply, called from
 * ShowPresenter.applyText, passes it unchanged to setOutlineWidth.
 */
package textevent;

import org.greenrobot.eventbus.EventBus;

import stickeritem.TextSticker;

/**
 * The selected text's outline thickness.
 */
public class SelectTextOutlineThicknessEvent implements TextAction {

    private final int thickness;

    public SelectTextOutlineThicknessEvent(int thickness) {
        this.thickness = thickness;
    }

    @Override
    public void apply(TextSticker sticker) {
        sticker.setOutlineWidth(thickness);
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
