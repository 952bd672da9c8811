package textevent;

import stickeritem.TextSticker;

/**
 * A text panel setting that the canvas applies to its selected text.
 */
public interface TextAction {

    void apply(TextSticker sticker);
}
