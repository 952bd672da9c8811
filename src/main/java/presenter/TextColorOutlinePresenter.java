/*
 * Mirrors the fill page for outlines. refresh takes the colours and gradients from
 * TextColorFontPresenter and the current sticker's outline width, which is 0 when no sticker is
 * selected. The slider updates its label and posts SelectTextOutlineThicknessEvent.
 */
package presenter;

import com.warkiz.widget.SeekParams;

import config.ProConfig;
import contract.TextColorOutlineView;
import stickeritem.TextSticker;
import textevent.SelectTextOutlineThicknessEvent;

/**
 * The text outline page: the same colours and gradients as the fill page and the selected text's
 * outline thickness.
 */
public class TextColorOutlinePresenter {

    private final TextColorOutlineView view;

    public TextColorOutlinePresenter(TextColorOutlineView view) {
        this.view = view;
    }

    public void start() {
        refresh();
    }

    public void refresh() {
        view.setColors(TextColorFontPresenter.getColors());
        view.setGradients(TextColorFontPresenter.getGradients());
        TextSticker sticker = ProConfig.getInstance().getCurrentTextSticker();
        view.setThickness(sticker == null ? 0 : sticker.getOutlineWidth());
    }

    public void onThicknessChanged(SeekParams seekParams) {
        view.setThicknessText(seekParams.progress);
        new SelectTextOutlineThicknessEvent(seekParams.progress).post();
    }
}
