package b9;

import android.app.Activity;

import com.valrerex.musicvideomaker.photomodule.adjust.bean.Adjust;

import java.util.List;

/**
 * View half of AdjustPresenter: the adjust list and the bar of the picked adjust.
 */
public interface AdjustView {

    Activity getHostActivity();

    void setAdjusts(List<Adjust> adjusts);

    void clearAdjusts();

    void setSeekMin(int min);

    void setSeekMax(int max);

    void setSeekProgress(int progress);

    void setValueText(String msg);
}
