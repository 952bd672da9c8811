package com.valrerex.musicvideomaker.photomodule.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import busutil.EventBusHelper;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.sunfire.photoeditor.collagemaker.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import contract.TextEditView;

import event.TextRefreshEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import presenter.TextEditPresenter;

/**
 * Letter spacing and line spacing sliders. Each value has two setters: one moves slider and label,
 * the other changes only the label.
 */
public class TextEditFragment extends BaseFragment implements TextEditView {

    private TextEditPresenter presenter;

    // letter spacing control
    private IndicatorSeekBar letterSpacingSeekBar;
    private TextView letterSpacingValueView;

    // line spacing control
    private IndicatorSeekBar lineSpacingSeekBar;
    private TextView lineSpacingValueView;

    public static TextEditFragment newInstance() {
        TextEditFragment fragment = new TextEditFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Pairs with unregistering in onDestroyView, so refresh events reach this fragment only while it is
        // registered; keep the two together.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_text_edit, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        // Views first: the presenter started next calls setLetterSpacing and setLineSpacing, which
        // use the seek bars and labels without null checks.
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new TextEditPresenter(this);
        presenter.start();
    }

    private void initViews() {
        letterSpacingSeekBar = requireView().findViewById(R.id.letter_spacing_seek_bar);
        letterSpacingSeekBar.setOnSeekChangeListener(letterSpacingListener);
        letterSpacingValueView = requireView().findViewById(R.id.letter_spacing_value_view);

        lineSpacingSeekBar = requireView().findViewById(R.id.line_spacing_seek_bar);
        lineSpacingSeekBar.setOnSeekChangeListener(lineSpacingListener);
        lineSpacingValueView = requireView().findViewById(R.id.line_spacing_value_view);
    }

    private OnSeekChangeListener letterSpacingListener = new OnSeekChangeListener() {
        @Override
        public void onSeeking(SeekParams seekParams) {
            // Live drag values go straight to the presenter; start and stop of tracking are
            // ignored for both sliders.
            presenter.onLetterSpacingChanged(seekParams);
        }

        @Override
        public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

        }
    };

    private OnSeekChangeListener lineSpacingListener = new OnSeekChangeListener() {
        @Override
        public void onSeeking(SeekParams seekParams) {
            presenter.onLineSpacingChanged(seekParams);
        }

        @Override
        public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

        }
    };

    /**
     * Moves the slider and the label; setLetterSpacingText updates only the label.
     */
    @Override
    public void setLetterSpacing(int i) {
        letterSpacingSeekBar.setProgress(i);
        letterSpacingValueView.setText(String.valueOf(i));
    }

    @Override
    public void setLetterSpacingText(int i) {
        letterSpacingValueView.setText(String.valueOf(i));
    }

    @Override
    public void setLineSpacing(int i) {
        lineSpacingSeekBar.setProgress(i);
        lineSpacingValueView.setText(String.valueOf(i));
    }

    @Override
    public void setLineSpacingText(int i) {
        lineSpacingValueView.setText(String.valueOf(i));
    }

    /**
     * ThreadMode.MAIN runs the refresh on the UI thread whichever thread posted TextRefreshEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTextUIEvent(TextRefreshEvent event) {
        presenter.refresh();
    }

}
