/*
 * Gives the host Activity, loads an ad, and takes the result fragments to show.
 */
package views;

import android.app.Activity;

import com.valrerex.musicvideomaker.mystudio.ResultFragment;

import java.util.List;

public interface MyStudioView {
    Activity getActivity();

    void loadAd();

    void setResults(List<ResultFragment> fragments);
}
