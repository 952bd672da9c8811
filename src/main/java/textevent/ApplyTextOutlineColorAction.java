/*
 * Carries one picked Color for the outline: execute posts this action on the default EventBus, and
 * apply, called from ShowPresenter.applyText, sets the sticker's outline to the Color's int value.
 */
package textevent;

import com.valrerex.musicvideomaker.photomodule.background.bean.Color;

import org.greenrobot.eventbus.EventBus;

import stickeritem.TextSticker;

/**
 * Outlines the selected text in a solid colour.
 */
public class ApplyTextOutlineColorAction implements TextAction {

    private final Color color;

    public ApplyTextOutlineColorAction(Color color) {
        this.color = color;
    }

    @Override
    public void apply(TextSticker sticker) {
        sticker.setOutlineColor(color.getColor());
    }

    public void execute() {
        EventBus.getDefault().post(this);
    }
}
