/*
 * Routes the text tool bar's clicks by view id. The input row opens a TextInputDialog on the
 * current text sticker's text, and the font, color, edit and time rows ask the view for their
 * panel. The confirm view posts a ConfirmTextEvent, and ids matching no branch are ignored.
 */
package presenter;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.text.TextInputDialog;

import config.ProConfig;
import contract.TextMainView;
import stickeritem.TextSticker;
import textevent.ConfirmTextEvent;

/**
 * The text tool bar: opens the text input on the selected text, one of the text panels, or
 * confirms the text.
 */
public class TextPresenter {

    private final TextMainView view;

    public TextPresenter(TextMainView view) {
        this.view = view;
    }

    public void onClick(int id) {
        if (id == R.id.input_layout) {
            TextSticker sticker = ProConfig.getInstance().getCurrentTextSticker();
            // The sticker is read from ProConfig at click time, so the dialog starts from the text
            // selected then; with none selected it is given null.
            new TextInputDialog(view.getHostActivity(), sticker == null ? null : sticker.getText()).show();
        } else if (id == R.id.font_layout) {
            view.showFontView();
        } else if (id == R.id.color_layout) {
            view.showColorView();
        } else if (id == R.id.edit_layout) {
            view.showEditView();
        } else if (id == R.id.time_layout) {
            view.showTimeView();
        } else if (id == R.id.confirm_view) {
            new ConfirmTextEvent().post();
        }
    }
}
