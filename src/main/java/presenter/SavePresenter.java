package presenter;

import android.view.View;

import com.sunfire.photoeditor.collagemaker.R;

import org.greenrobot.eventbus.EventBus;

import app.util.AppPreferences;
import appevent.HomeEvent;
import contract.SaveView;
import saveevent.SaveFinishEvent;

/**
 * The photo save screen: the saved photo shows once both the progress animation and the save are
 * done; the small photo opens the big one. Leaving drops the kept finish event.
 */
public class SavePresenter {

    private final SaveView view;
    private boolean progressEnded;
    private String path;

    public SavePresenter(SaveView view) {
        this.view = view;
    }

    /**
     * The save is already running in the editor; this screen only waits for it.
     */
    public void start() {
    }

    public void onViewClick(int id) {
        if (id == R.id.back_view) {
            onBackPressed();
        } else if (id == R.id.home_view) {
            leave();
            new HomeEvent().post();
        } else if (id == R.id.small_photo_layout) {
            view.showBigPhoto();
        } else if (id == R.id.big_photo_layout) {
            view.hideBigPhoto();
        }
    }

    public void onBackPressed() {
        if (view.getBigPhotoVisibility() == View.VISIBLE) {
            view.hideBigPhoto();
        } else {
            leave();
        }
    }

    private void leave() {
        EventBus.getDefault().removeStickyEvent(SaveFinishEvent.class);
        view.getActivity().finish();
    }

    public void onProgressAnimationEnd() {
        progressEnded = true;
        showResult();
    }

    public void onSaveFinish(String path) {
        if (this.path == null) {
            AppPreferences.getInstance().setSaveSuccessCount(AppPreferences.getInstance().getSaveSuccessCount() + 1);
        }
        this.path = path;
        showResult();
    }

    private void showResult() {
        if (progressEnded && path != null) {
            view.showSaveResult(path);
            view.showPhoto(path);
        }
    }
}
