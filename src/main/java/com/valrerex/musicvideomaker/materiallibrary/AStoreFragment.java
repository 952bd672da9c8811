package com.valrerex.musicvideomaker.materiallibrary;

import android.view.View;
import android.view.ViewGroup;

import com.valrerex.musicvideomaker.base.BaseFragment;

/**
 * A tab of the store. Each tab supplies its title and its own tab view.
 */
public abstract class AStoreFragment extends BaseFragment {
    public abstract String getTitle();

    public abstract View getTabView(ViewGroup parent);
}
