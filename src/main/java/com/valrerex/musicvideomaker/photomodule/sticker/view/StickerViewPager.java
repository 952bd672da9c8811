/*
 * Swaps the usual ViewPager touch handling for a mode check: when the shared AppState reports mode
 * 4 and page 0 is current, the pager neither intercepts nor consumes touches. In any other mode,
 * or on any later page, both calls fall through to ViewPager.
 */
package com.valrerex.musicvideomaker.photomodule.sticker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import state.AppState;

public class StickerViewPager extends ViewPager {

    public StickerViewPager(Context context) {
        super(context);
    }

    public StickerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves the gesture to page 0's child views instead of letting the
        // pager start a drag.
        if (AppState.getInstance().getMode() == 4) { // in mode 4 the first page is not swiped by the pager
            if (this.getCurrentItem() == 0) {
                return false;
            } else {
                return super.onInterceptTouchEvent(ev);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (AppState.getInstance().getMode() == 4) { // in mode 4 the first page is not swiped by the pager
            if (this.getCurrentItem() == 0) {
                return false;
            } else {
                return super.onTouchEvent(ev);
            }
        }
        return super.onTouchEvent(ev);
    }
}
