/*
 * Base fragment with a back-press hook that returns false by default, and a shortcut to the host
 * activity.
 */
package com.valrerex.musicvideomaker.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    /**
     * Subclasses may override this; the base version never claims the back press.
     */
    public boolean handleBackPress() {
        return false;
    }

    public Activity getHostActivity() {
        return getActivity();
    }
}
