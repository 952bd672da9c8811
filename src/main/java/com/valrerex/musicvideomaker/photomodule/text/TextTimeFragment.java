/*
 * Shows a range seek bar and passes its selected range to TextTimePresenter as whole numbers. The
 * bar is bound before the presenter starts, so a setRange call from the presenter writes to an
 * assigned bar.
 */
package com.valrerex.musicvideomaker.photomodule.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import contract.TextTimeView;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.common.view.RangeSeekBar;
import com.sunfire.photoeditor.collagemaker.R;

import presenter.TextTimePresenter;

public class TextTimeFragment extends BaseFragment implements TextTimeView {

    private RangeSeekBar rangeSeekBar;

    private TextTimePresenter presenter;

    private RangeSeekBar.OnRangeChangedListener rangeChangeListener = new RangeSeekBar.OnRangeChangedListener() {
        @Override
        public void onRangeChanged(RangeSeekBar seekBar, RangeSeekBar.Thumb thumb,
                                   int thumbIndex, float left, float right) {
            // The float cast truncates toward zero, so a thumb at 12.9 reports 12.
            presenter.onRangeChanged((int) left, (int) right);
        }

        @Override
        public void onStartTrackingTouch(RangeSeekBar seekBar, float left, float right) {

        }
    };

    /**
     * The binding must come first; setRange dereferences rangeSeekBar, which is null until
     * bindRangeSeekBar runs.
     */
    private void initViews() {
        bindRangeSeekBar();
        setupPresenter();
    }

    private void setupPresenter() {
        presenter = new TextTimePresenter(this);
        presenter.start();
    }

    private void bindRangeSeekBar() {
        rangeSeekBar = requireView().findViewById(R.id.range_seek_bar);
        rangeSeekBar.setOnRangeChangedListener(rangeChangeListener);
    }

    public static TextTimeFragment newInstance() {
        return new TextTimeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_text_time, container, false);
    }

    @Override
    public void setRange(int min, int max) {
        rangeSeekBar.setRange(min, max);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so requireView() in bindRangeSeekBar returns the inflated
        // layout.
        initViews();
    }
}
