/*
 * Callback that receives the store's frame entries to show.
 */
package contract;

import com.valrerex.musicvideomaker.materiallibrary.bean.StoreFrameAll;

import java.util.List;

public interface StoreFrameLoaderView {

    void showFrames(List<StoreFrameAll> frames);
}
