/*
 * Base type for the colour pager's pages; each returns a string resource id.
 */
package com.valrerex.musicvideomaker.photomodule.text;

import com.valrerex.musicvideomaker.base.BaseFragment;

public abstract class ATextColorFragment extends BaseFragment {

    public abstract int getTitleRes();
}
