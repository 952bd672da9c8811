/*
 * Carries a transparency value: post sends it on the default EventBus, and apply, called from
 * ShowPresenter.applyText, passes it to setTransparency; nothing here limits its range.
 */
package textevent;

import org.greenrobot.eventbus.EventBus;

import stickeritem.TextSticker;

/**
 * The selected text's transparency, 0 (opaque) to 100.
 */
public class SelectTextTransparencyEvent implements TextAction {

    private final int transparency;

    public SelectTextTransparencyEvent(int transparency) {
        this.transparency = transparency;
    }

    @Override
    public void apply(TextSticker sticker) {
        sticker.setTransparency(transparency);
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
