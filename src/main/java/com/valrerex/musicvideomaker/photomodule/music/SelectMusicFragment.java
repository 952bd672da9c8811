/*
 * Base for each music-selection tab page, requiring it to build its own tab header view.
 */
package com.valrerex.musicvideomaker.photomodule.music;

import android.view.View;
import android.view.ViewGroup;

import com.valrerex.musicvideomaker.base.BaseFragment;

public abstract class SelectMusicFragment extends BaseFragment {

  public abstract View createTabView(ViewGroup container);
}
