// Part of the IndicatorSeekBar stand-in (see IndicatorSeekBar): the state of one change.
package com.warkiz.widget;

public class SeekParams {

    public int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }
}
