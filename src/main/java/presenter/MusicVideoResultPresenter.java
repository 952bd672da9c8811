/*
 * Each refresh passes the list ResultListLoader returns for 4 to the view unchanged.
 */
package presenter;

import views.MusicVideoResultView;

/**
 * Lists the saved music videos.
 */
public class MusicVideoResultPresenter {
    private final MusicVideoResultView view;

    public MusicVideoResultPresenter(MusicVideoResultView view) {
        this.view = view;
    }

    public void refresh() {
        view.showResults(ResultListLoader.load(4));
    }
}
