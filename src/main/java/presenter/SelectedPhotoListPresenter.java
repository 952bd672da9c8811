/*
 * Each of the four callbacks, for an added, selected or removed photo and a finished photo load,
 * asks the view to redraw from current data.
 */
package presenter;

import contract.SelectedPhotoListView;

/**
 * The strip of picked photos follows every change of the selection.
 */
public class SelectedPhotoListPresenter {

    private final SelectedPhotoListView view;

    public SelectedPhotoListPresenter(SelectedPhotoListView view) {
        this.view = view;
    }

    public void onAddPhoto() {
        view.refreshData();
    }

    public void onPhotoSelected() {
        view.refreshData();
    }

    public void onRemovePhoto() {
        view.refreshData();
    }

    public void onPhotoListLoadFinish() {
        view.refreshData();
    }
}
