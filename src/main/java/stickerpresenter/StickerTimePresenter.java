/*
 * Lists every sticker on the shared StickerView, each with the video duration and whether it is
 * the current one. The list is then shown scrolled to the current sticker. The empty state shows
 * instead when there are no stickers or no StickerView is set.
 */
package stickerpresenter;

import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerTime;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import java.util.ArrayList;
import java.util.List;

import config.ProConfig;
import stickerview.StickerTimeView;

/**
 * Lists the music video's stickers with the time each one shows, the selected one in view.
 */
public class StickerTimePresenter {

    private final StickerTimeView view;

    public StickerTimePresenter(StickerTimeView view) {
        this.view = view;
    }

    public void refresh() {
        StickerView stickerView = ProConfig.getInstance().getStickerView();
        List<StickerTime> times = new ArrayList<>();
        int selected = -1;
        if (stickerView != null) {
            for (Sticker sticker : stickerView.getStickers()) {
                if (sticker == stickerView.getCurrentSticker()) {
                    // selected is taken before the add, so it is that sticker's index. It stays -1
                    // when no sticker is current, and then no scroll happens.
                    selected = times.size();
                }
                times.add(new StickerTime(sticker, ProConfig.getInstance().getVideoDuration(), sticker == stickerView.getCurrentSticker()));
            }
        }
        if (times.isEmpty()) {
            view.showEmpty();
            return;
        }
        view.showTimes(times);
        view.showList();
        if (selected >= 0) {
            view.scrollToPosition(selected);
        }
    }
}
