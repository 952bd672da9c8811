/*
 * Carries one Layout.Alignment: post sends this event on the default EventBus, and apply, called
 * from ShowPresenter.applyText, sets that alignment on the text sticker as given.
 */
package textevent;

import android.text.Layout;

import org.greenrobot.eventbus.EventBus;

import stickeritem.TextSticker;

/**
 * The selected text's alignment.
 */
public class SelectTextAlignmentEvent implements TextAction {

    private final Layout.Alignment alignment;

    public SelectTextAlignmentEvent(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    @Override
    public void apply(TextSticker sticker) {
        sticker.setAlignment(alignment);
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
