/*
 * Carries one picked Gradient: execute posts this action on the default EventBus, and apply,
 * called from ShowPresenter.applyText, fills the sticker from the gradient's start colour to its
 * end colour.
 */
package textevent;

import com.valrerex.musicvideomaker.photomodule.background.bean.Gradient;

import org.greenrobot.eventbus.EventBus;

import stickeritem.TextSticker;

/**
 * Fills the selected text with a gradient.
 */
public class ApplyTextGradientAction implements TextAction {

    private final Gradient gradient;

    public ApplyTextGradientAction(Gradient gradient) {
        this.gradient = gradient;
    }

    @Override
    public void apply(TextSticker sticker) {
        sticker.setGradient(gradient.getStartColor(), gradient.getEndColor());
    }

    public void execute() {
        EventBus.getDefault().post(this);
    }
}
