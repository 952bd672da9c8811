/*
 * Carries one picked Gradient for the outline: execute posts this action on the default EventBus,
 * and apply, called from ShowPresenter.applyText, gives the sticker's outline the gradient's start
 * and end colours, in that order.
 */
package textevent;

import com.valrerex.musicvideomaker.photomodule.background.bean.Gradient;

import org.greenrobot.eventbus.EventBus;

import stickeritem.TextSticker;

/**
 * Outlines the selected text with a gradient.
 */
public class ApplyTextOutlineGradientAction implements TextAction {

    private final Gradient gradient;

    public ApplyTextOutlineGradientAction(Gradient gradient) {
        this.gradient = gradient;
    }

    @Override
    public void apply(TextSticker sticker) {
        sticker.setOutlineGradient(gradient.getStartColor(), gradient.getEndColor());
    }

    public void execute() {
        EventBus.getDefault().post(this);
    }
}
