/*
 * Carries a line spacing value: post sends it on the default EventBus, and apply, called from
 * ShowPresenter.applyText, passes it unchanged to setLineSpacing.
 */
package textevent;

import org.greenrobot.eventbus.EventBus;

import stickeritem.TextSticker;

/**
 * The selected text's line spacing.
 */
public class SelectTextLineSpacingEvent implements TextAction {

    private final int lineSpacing;

    public SelectTextLineSpacingEvent(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    @Override
    public void apply(TextSticker sticker) {
        sticker.setLineSpacing(lineSpacing);
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
