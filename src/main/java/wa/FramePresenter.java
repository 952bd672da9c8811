/*
 * Builds the frame panel's list and keeps the picked frame on the canvas. loadFrames fills it in a
 * fixed order: a no-frame entry, the bundled asset frames, then the store frames that
 * StoreFrameLoader reports with status 2. ProConfig's selected index is the shared state, and it
 * is stored as a list position. Picking a frame saves that index, highlights it in the view and
 * posts a SelectFrameEvent. On return from the store, the list is rebuilt and the frame whose
 * store id matches StickerRecordManager's record is picked. frames is null until start runs and
 * again after onDestroy.
 */
package wa;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.materiallibrary.StoreFrameActivity;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreFrame;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreFrameAll;
import com.valrerex.musicvideomaker.materiallibrary.presenter.StoreFrameLoader;
import com.valrerex.musicvideomaker.photomodule.frame.bean.Frame;

import java.util.ArrayList;
import java.util.List;

import config.ProConfig;
import contract.StoreFrameLoaderView;
import frameevent.SelectFrameEvent;
import record.StickerRecordManager;
import ua.FrameView;

/**
 * The frame panel: no frame, the bundled frames and the downloaded store frames. The frame picked
 * lies over the canvas; one downloaded or used in the store is picked on return.
 */
public class FramePresenter {

    /**
     * Asset frames are named 1.png up to this count, so with the no-frame entry they fill
     * positions 0 to 3 and store frames begin at position 4.
     */
    private static final int BUNDLED_FRAMES = 3;

    private final FrameView view;
    /**
     * Replaced on every showFrames call; a saved index refers to whichever frame sits at that
     * position when the list is rebuilt.
     */
    private List<Frame> frames;

    public FramePresenter(FrameView view) {
        this.view = view;
    }

    /**
     * Shows the frames with the one picked last, and puts it over the canvas again.
     */
    public void start() {
        showFrames();
        int index = ProConfig.getInstance().getSelectedIndex();
        // Index 0 is the no-frame entry, so nothing is posted for it; an index at or past the end,
        // e.g. 5 in a five-entry list, is skipped as well.
        if (index > 0 && index < frames.size()) {
            new SelectFrameEvent(frames.get(index)).post();
        }
    }

    private void showFrames() {
        loadFrames();
        view.showFrames(frames);
        int index = ProConfig.getInstance().getSelectedIndex();
        // Only the upper bound is checked here, so unlike start this also highlights index 0, the
        // no-frame entry.
        if (index < frames.size()) {
            view.selectFrame(frames.get(index));
        }
    }

    private void loadFrames() {
        frames = new ArrayList<>();
        // A null path and store id 0 mark the no-frame entry.
        frames.add(new Frame(null, 0));
        for (int i = 1; i <= BUNDLED_FRAMES; i++) {
            frames.add(new Frame("file:///android_asset/frames/" + i + ".png", 0));
        }
        new StoreFrameLoader(new StoreFrameLoaderView() {
            @Override
            public void showFrames(List<StoreFrameAll> storeFrames) {
                for (StoreFrameAll item : storeFrames) {
                    // Only StoreFrame entries with status 2 are added, in the loader's order, each
                    // with its directory as path and its store id.
                    if (item instanceof StoreFrame && ((StoreFrame) item).getStatus() == 2) {
                        frames.add(new Frame(((StoreFrame) item).getDir(), ((StoreFrame) item).getId()));
                    }
                }
            }
        }).load();
    }

    public void select(int viewId) {
        // Only the confirm button is handled; it closes the panel through the host activity's back
        // handling.
        if (viewId == R.id.confirm_view) {
            view.getHostActivity().onBackPressed();
        }
    }

    public void openStore() {
        StoreFrameActivity.start(view.getHostActivity());
    }

    public void selectFrame(Frame frame) {
        // Saves the position found by indexOf, which start later uses to restore this pick.
        ProConfig.getInstance().setSelectedIndex(frames.indexOf(frame));
        view.selectFrame(frame);
        new SelectFrameEvent(frame).post();
    }

    /**
     * Both store return paths go through selectStoreFrame, which rebuilds the list first so that a
     * frame downloaded in the store is in it.
     */
    public void onDownloadSuccess() {
        selectStoreFrame();
    }

    public void onStartUseStore() {
        selectStoreFrame();
    }

    /**
     * Lists the store frames again and picks the one the store recorded.
     */
    private void selectStoreFrame() {
        showFrames();
        StoreFrame storeFrame = StickerRecordManager.getInstance().getStoreFrame();
        for (Frame frame : frames) {
            // Each frame whose store id matches is picked in turn, so the last match stays picked;
            // with no recorded store frame, the selection shown by showFrames is kept.
            if (storeFrame != null && frame.getStoreId() == storeFrame.getId()) {
                selectFrame(frame);
            }
        }
    }

    public void onDestroy() {
        // After this, any call that reads frames needs start to run again first.
        frames = null;
    }
}
