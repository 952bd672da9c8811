/*
 * Callback that makes the chosen-photo list redraw from its data.
 */
package contract;

public interface SelectedPhotoListView {

    void refreshData();
}
