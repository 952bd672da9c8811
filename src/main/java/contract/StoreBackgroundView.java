/*
 * Lets its presenter set the use or unlock button, reset it, and fill or clear the details.
 */
package contract;

import android.app.Activity;

import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundDetails;

import java.util.List;

/**
 * The details page of one store background set.
 */
public interface StoreBackgroundView {

    Activity getActivity();

    void showUseButton();

    void showUnlockButton();

    void resetStatus();

    void clearDetails();

    void showDetails(List<StoreBackgroundDetails> details);

    /**
     * Whether the page can still take updates.
     */
    boolean isAlive();

    void finish();
}
