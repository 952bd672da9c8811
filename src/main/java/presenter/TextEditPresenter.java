package presenter;

import com.warkiz.widget.SeekParams;

import config.ProConfig;
import contract.TextEditView;
import stickeritem.TextSticker;
import textevent.SelectTextLetterSpacingEvent;
import textevent.SelectTextLineSpacingEvent;

/**
 * The text spacing page: the selected text's letter and line spacing.
 */
public class TextEditPresenter {

    private final TextEditView view;

    public TextEditPresenter(TextEditView view) {
        this.view = view;
    }

    public void start() {
        refresh();
    }

    public void refresh() {
        TextSticker sticker = ProConfig.getInstance().getCurrentTextSticker();
        view.setLetterSpacing(sticker == null ? 0 : sticker.getLetterSpacing());
        view.setLineSpacing(sticker == null ? 0 : sticker.getLineSpacing());
    }

    public void onLetterSpacingChanged(SeekParams seekParams) {
        view.setLetterSpacingText(seekParams.progress);
        new SelectTextLetterSpacingEvent(seekParams.progress).post();
    }

    public void onLineSpacingChanged(SeekParams seekParams) {
        view.setLineSpacingText(seekParams.progress);
        new SelectTextLineSpacingEvent(seekParams.progress).post();
    }
}
