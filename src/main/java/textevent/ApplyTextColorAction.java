/*
 * Carries one picked Color: execute posts this action on the default EventBus, and apply, called
 * from ShowPresenter.applyText, sets the sticker's fill to the Color's int value.
 */
package textevent;

import com.valrerex.musicvideomaker.photomodule.background.bean.Color;

import org.greenrobot.eventbus.EventBus;

import stickeritem.TextSticker;

/**
 * Fills the selected text with a solid colour.
 */
public class ApplyTextColorAction implements TextAction {

    private final Color color;

    public ApplyTextColorAction(Color color) {
        this.color = color;
    }

    @Override
    public void apply(TextSticker sticker) {
        sticker.setColor(color.getColor());
    }

    public void execute() {
        EventBus.getDefault().post(this);
    }
}
