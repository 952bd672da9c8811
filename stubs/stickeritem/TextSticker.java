// Stand-in for the sticker library (not served here): a sticker showing a text.
package stickeritem;

import com.xiaopo.flying.sticker.Sticker;

public class TextSticker extends Sticker {
}
