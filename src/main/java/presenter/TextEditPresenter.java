/*
 * refresh loads the current text sticker's letter spacing, line spacing, alignment, shadow and
 * degree into the view, falling back to 0, centred, no shadow and 0 when no sticker is selected.
 * Each change handler posts its event. The three slider handlers also update their label,
 * alignment also updates the view, and the shadow handler only posts.
 */
package presenter;

import android.text.Layout;

import com.warkiz.widget.SeekParams;

import config.ProConfig;
import contract.TextEditView;
import stickeritem.TextSticker;
import textevent.SelectTextAlignmentEvent;
import textevent.SelectTextDegreeEvent;
import textevent.SelectTextLetterSpacingEvent;
import textevent.SelectTextLineSpacingEvent;
import textevent.SelectTextShadowEvent;

/**
 * The text edit page: the selected text's letter and line spacing, alignment, shadow and turn.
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
        view.setAlignment(sticker == null ? Layout.Alignment.ALIGN_CENTER : sticker.getAlignment());
        view.setShadow(sticker != null && sticker.isShadow());
        view.setDegree(sticker == null ? 0 : sticker.getDegree());
    }

    public void onLetterSpacingChanged(SeekParams seekParams) {
        view.setLetterSpacingText(seekParams.progress);
        new SelectTextLetterSpacingEvent(seekParams.progress).post();
    }

    public void onLineSpacingChanged(SeekParams seekParams) {
        view.setLineSpacingText(seekParams.progress);
        new SelectTextLineSpacingEvent(seekParams.progress).post();
    }

    public void onAlignmentChanged(Layout.Alignment alignment) {
        view.setAlignment(alignment);
        new SelectTextAlignmentEvent(alignment).post();
    }

    public void onShadowChanged(boolean shadow) {
        // Unlike the other handlers, this one makes no view call before posting.
        new SelectTextShadowEvent(shadow).post();
    }

    public void onDegreeChanged(SeekParams seekParams) {
        view.setDegreeText(seekParams.progress);
        new SelectTextDegreeEvent(seekParams.progress).post();
    }
}
