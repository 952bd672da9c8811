/*
 * Receives the store's tab fragments to show, and can close the page.
 */
package contract;

import com.valrerex.musicvideomaker.materiallibrary.AStoreFragment;

import java.util.List;

/**
 * The tabbed store page.
 */
public interface StoreFragmentHost {

    void showFragments(List<AStoreFragment> fragments);

    void finish();
}
