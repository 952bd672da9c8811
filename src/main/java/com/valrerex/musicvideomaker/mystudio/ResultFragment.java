/*
 * Abstract base for studio tab pages: each page supplies its title and builds its own tab view
 * inside the given container.
 */
package com.valrerex.musicvideomaker.mystudio;

import android.view.View;
import android.view.ViewGroup;

import com.valrerex.musicvideomaker.base.BaseFragment;

public abstract class ResultFragment extends BaseFragment {
    public abstract String getTitle();

    public abstract View createTabView(ViewGroup container);
}
