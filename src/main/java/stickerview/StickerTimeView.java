/*
 * The sticker-time list driven by StickerTimePresenter: rows, the list or empty state, and
 * scrolling.
 */
package stickerview;

import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerTime;

import java.util.List;

public interface StickerTimeView {

    void showTimes(List<StickerTime> times);

    void showList();

    void showEmpty();

    void scrollToPosition(int position);
}
