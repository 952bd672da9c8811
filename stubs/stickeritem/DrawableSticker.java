// Stand-in for the sticker library (not served here): a sticker showing a drawable.
package stickeritem;

import com.xiaopo.flying.sticker.Sticker;

public class DrawableSticker extends Sticker {
}
