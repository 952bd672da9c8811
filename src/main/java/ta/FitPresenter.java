/*
 * Switches ProConfig's fit flag between fit and original from the panel's taps and keeps the
 * view's highlight in step. start shows the stored flag. select maps a view id to setFit or, for
 * the confirm button, pops the parent fragment's back stack. setFit repaints and posts
 * SelectFitEvent.
 */
package ta;

import com.sunfire.photoeditor.collagemaker.R;

import config.ProConfig;
import fitevent.SelectFitEvent;
import ra.FitView;

/**
 * Keeps ProConfig's fit mode and tells the preview when it changes; confirm closes the panel.
 */
public class FitPresenter {

    private final FitView view;

    public FitPresenter(FitView view) {
        this.view = view;
    }

    public void start() {
        showSelection();
    }

    public void select(int viewId) {
        if (viewId == R.id.fit_layout) {
            setFit(true);
        } else if (viewId == R.id.original_layout) {
            setFit(false);
        } else if (viewId == R.id.confirm_view) {
            view.getFragment().getParentFragmentManager().popBackStack();
        }
    }

    private void setFit(boolean fit) {
        // Tapping the option already chosen changes nothing and posts no event.
        if (ProConfig.getInstance().isFit() != fit) {
            ProConfig.getInstance().setFit(fit);
            showSelection();
            new SelectFitEvent().post();
        }
    }

    private void showSelection() {
        if (ProConfig.getInstance().isFit()) {
            view.showFitSelected();
        } else {
            view.showOriginalSelected();
        }
    }
}
