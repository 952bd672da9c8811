/*
 * Each refresh passes the list ResultListLoader returns for 2 to the view unchanged, every time it
 * is called.
 */
package presenter;

import views.PhotoFreestyleResultView;

/**
 * Lists the saved freestyle photos.
 */
public class PhotoFreestyleResultPresenter {
    private final PhotoFreestyleResultView view;

    public PhotoFreestyleResultPresenter(PhotoFreestyleResultView view) {
        this.view = view;
    }

    public void refresh() {
        view.showResults(ResultListLoader.load(2));
    }
}
