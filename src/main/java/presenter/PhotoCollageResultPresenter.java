/*
 * Each refresh passes the list ResultListLoader returns for 1 to the view; the other result
 * presenters differ only in the number.
 */
package presenter;

import views.PhotoCollageResultView;

/**
 * Lists the saved collages.
 */
public class PhotoCollageResultPresenter {
    private final PhotoCollageResultView view;

    public PhotoCollageResultPresenter(PhotoCollageResultView view) {
        this.view = view;
    }

    public void refresh() {
        view.showResults(ResultListLoader.load(1));
    }
}
