/*
 * Callback that receives the store's background entries to show.
 */
package contract;

import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundAll;

import java.util.List;

public interface StoreBackgroundLoaderView {

    void showBackgrounds(List<StoreBackgroundAll> backgrounds);
}
