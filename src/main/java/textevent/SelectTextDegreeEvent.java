/*
 * Carries a whole-degree angle: post sends it on the default EventBus, and apply, called from
 * ShowPresenter.applyText, passes it unchanged to setDegree.
 */
package textevent;

import org.greenrobot.eventbus.EventBus;

import stickeritem.TextSticker;

/**
 * The selected text's turn, in degrees.
 */
public class SelectTextDegreeEvent implements TextAction {

    private final int degree;

    public SelectTextDegreeEvent(int degree) {
        this.degree = degree;
    }

    @Override
    public void apply(TextSticker sticker) {
        sticker.setDegree(degree);
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
