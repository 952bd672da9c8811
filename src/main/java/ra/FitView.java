package ra;

import androidx.fragment.app.Fragment;

/**
 * The fit panel: fit (photos fill the square) or original (whole photos).
 */
public interface FitView {

    void showFitSelected();

    void showOriginalSelected();

    Fragment getFragment();
}
