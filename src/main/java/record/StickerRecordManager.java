/*
 * Holds, in one process-wide instance, the last chosen store sticker, background and frame, each
 * in its own field that the matching record overload sets and the getter returns until replaced.
 * reset clears only the sticker; the background and frame stay.
 */
package record;

import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackground;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreFrame;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;

/**
 * Remembers the store item the user chose last, so the editor can apply it when it opens.
 */
public class StickerRecordManager {

    /**
     * Created on the first getInstance and kept in this static field from then on.
     */
    private static StickerRecordManager instance;

    private StoreSticker storeSticker;
    private StoreBackground storeBackground;
    private StoreFrame storeFrame;

    /**
     * Lazy creation, checked again inside the class lock so two first callers still get a single
     * instance.
     */
    public static StickerRecordManager getInstance() {
        if (instance == null) {
            synchronized (StickerRecordManager.class) {
                if (instance == null) {
                    instance = new StickerRecordManager();
                }
            }
        }
        return instance;
    }

    public void record(StoreSticker sticker) {
        storeSticker = sticker;
    }

    public StoreSticker getStoreSticker() {
        return storeSticker;
    }

    /**
     * Forgets the chosen item, before the store opens again.
     */
    public void reset() {
        storeSticker = null;
    }

    public void record(StoreBackground background) {
        storeBackground = background;
    }

    public StoreBackground getStoreBackground() {
        return storeBackground;
    }

    public void record(StoreFrame frame) {
        storeFrame = frame;
    }

    public StoreFrame getStoreFrame() {
        return storeFrame;
    }
}
