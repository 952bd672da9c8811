/*
 * Carries a shadow on/off flag: post sends it on the default EventBus, and apply, called from
 * ShowPresenter.applyText, passes it to setShadow.
 */
package textevent;

import org.greenrobot.eventbus.EventBus;

import stickeritem.TextSticker;

/**
 * Whether the selected text casts a shadow.
 */
public class SelectTextShadowEvent implements TextAction {

    private final boolean shadow;

    public SelectTextShadowEvent(boolean shadow) {
        this.shadow = shadow;
    }

    @Override
    public void apply(TextSticker sticker) {
        sticker.setShadow(shadow);
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
