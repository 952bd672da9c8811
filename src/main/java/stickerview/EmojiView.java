/*
 * Receives EmojiPresenter's full row list, group headers and emoji mixed.
 */
package stickerview;

import com.valrerex.musicvideomaker.photomodule.sticker.bean.Emoji;

import java.util.List;

public interface EmojiView {

    void showEmojis(List<Emoji> emojis);
}
