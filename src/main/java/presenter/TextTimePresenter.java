package presenter;

import config.ProConfig;
import contract.TextTimeView;
import stickeritem.TextSticker;
import textevent.SelectTextTimeEvent;

/**
 * The text time page: when in the music video the selected text shows (ms).
 */
public class TextTimePresenter {

    private final TextTimeView view;

    public TextTimePresenter(TextTimeView view) {
        this.view = view;
    }

    public void start() {
        view.setRange(0, ProConfig.getInstance().getVideoDuration());
    }

    public void onRangeChanged(int left, int right) {
        TextSticker sticker = ProConfig.getInstance().getCurrentTextSticker();
        if (sticker == null) {
            return;
        }
        sticker.setStartTime(left);
        // The end of the video stands for "to the end", also when the video grows.
        sticker.setEndTime(right >= ProConfig.getInstance().getVideoDuration() ? Integer.MAX_VALUE : right);
        new SelectTextTimeEvent().post();
    }
}
