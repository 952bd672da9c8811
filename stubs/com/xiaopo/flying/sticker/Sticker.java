// Stand-in for the sticker library (not served here): one item on the StickerView.
package com.xiaopo.flying.sticker;

public abstract class Sticker {
}
