/*
 * Runs the adjust panel. init builds the four adjusts, stores the list in ProConfig and selects
 * the first. The selected adjust's AdjustFilter takes the bar's value as it moves.
 * AdjustStartEvent is posted when the bar is touched and AdjustFinishEvent when it is let go.
 * disableAdjust drops the selection and clears the panel, and until enableAdjust the seek
 * callbacks do nothing.
 */
package g9;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.adjust.bean.Adjust;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.List;

import adjusttask.SelectAdjustEvent;
import b9.AdjustView;
import config.ProConfig;
import d9.AdjustFinishEvent;
import d9.AdjustStartEvent;
import filter.AdjustFilter;

/**
 * The adjust panel: the picked adjust takes the bar's value, and the canvas applies the adjusts
 * to the photos when the bar is let go. While a cell is selected adjusting is off.
 */
public class AdjustPresenter {

    /**
     * Each row is type, icon and name; the type doubles as the adjust id.
     */
    private static final int[][] ADJUSTS = {
            {AdjustFilter.BRIGHTNESS, R.drawable.adjust_brightness, R.string.adjust_brightness},
            {AdjustFilter.CONTRAST, R.drawable.adjust_contrast, R.string.adjust_contrast},
            {AdjustFilter.SATURATION, R.drawable.adjust_saturation, R.string.adjust_saturation},
            {AdjustFilter.WARMTH, R.drawable.adjust_warmth, R.string.adjust_warmth}};

    private final AdjustView view;
    private Adjust selectedAdjust;
    private boolean enabled = true;

    public AdjustPresenter(AdjustView view) {
        this.view = view;
    }

    public void init() {
        List<Adjust> adjusts = new ArrayList<>();
        for (int[] item : ADJUSTS) {
            Adjust adjust = new Adjust();
            adjust.setId(item[0]);
            adjust.setIcon(item[1]);
            adjust.setName(item[2]);
            adjust.setAdjustFilter(new AdjustFilter(item[0]));
            adjusts.add(adjust);
        }
        ProConfig.getInstance().setAdjusts(adjusts);
        view.setSeekMin(AdjustFilter.MIN);
        view.setSeekMax(AdjustFilter.MAX);
        view.setAdjusts(adjusts);
        adjusts.get(0).setSelected(true);
        showAdjust(adjusts.get(0));
    }

    public void destroy() {
        // Only the selection is dropped; enabled is left as it is.
        selectedAdjust = null;
    }

    public void onClick(int id) {
        if (id == R.id.confirm_view) {
            view.getHostActivity().onBackPressed();
        }
    }

    public void selectAdjust(SelectAdjustEvent event) {
        showAdjust(event.getAdjust());
    }

    private void showAdjust(Adjust adjust) {
        selectedAdjust = adjust;
        // The bar and label show the adjust's stored value, so switching adjusts keeps each one's
        // setting.
        int value = adjust.getAdjustFilter().getValue();
        view.setSeekProgress(value);
        view.setValueText(String.valueOf(value));
    }

    public void onSeekStart(IndicatorSeekBar seekBar) {
        // A selection is needed as well: after disableAdjust, enableAdjust alone leaves nothing to
        // edit until an adjust is selected again.
        if (enabled && selectedAdjust != null) {
            new AdjustStartEvent().post();
        }
    }

    public void onSeekChange(SeekParams seekParams) {
        if (enabled && selectedAdjust != null) {
            // The progress lands in the filter while the bar moves; the canvas is told only at
            // onSeekStop.
            selectedAdjust.getAdjustFilter().setValue(seekParams.progress);
            view.setValueText(String.valueOf(seekParams.progress));
        }
    }

    public void onSeekStop(IndicatorSeekBar seekBar) {
        if (enabled && selectedAdjust != null) {
            new AdjustFinishEvent().post();
        }
    }

    public void disableAdjust() {
        enabled = false;
        selectedAdjust = null;
        view.clearAdjusts();
    }

    public void enableAdjust() {
        enabled = true;
    }
}
