/*
 * Each refresh reloads the mode 3 results through ResultListLoader, day headers included, and
 * hands the whole list to the view.
 */
package presenter;

import views.PhotoTemplateResultView;

/**
 * Lists the saved template photos.
 */
public class PhotoTemplateResultPresenter {
    private final PhotoTemplateResultView view;

    public PhotoTemplateResultPresenter(PhotoTemplateResultView view) {
        this.view = view;
    }

    public void refresh() {
        view.showResults(ResultListLoader.load(3));
    }
}
