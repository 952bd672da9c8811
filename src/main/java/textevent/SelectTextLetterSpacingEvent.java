/*
 * Carries a letter spacing value: post sends it on the default EventBus, and apply, called from
 * ShowPresenter.applyText, passes it unchanged to setLetterSpacing.
 */
package textevent;

import org.greenrobot.eventbus.EventBus;

import stickeritem.TextSticker;

/**
 * The selected text's letter spacing.
 */
public class SelectTextLetterSpacingEvent implements TextAction {

    private final int letterSpacing;

    public SelectTextLetterSpacingEvent(int letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    @Override
    public void apply(TextSticker sticker) {
        sticker.setLetterSpacing(letterSpacing);
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
