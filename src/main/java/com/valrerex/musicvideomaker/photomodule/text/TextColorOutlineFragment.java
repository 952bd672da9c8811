/*
 * Drives the text outline page: horizontal lists of solid colours and gradients for the outline,
 * plus a thickness slider. A TextColorOutlinePresenter is started once the views exist and fills
 * them through the view interface. Choosing a colour or gradient runs an outline apply action and
 * refreshes the other list. Slider drags go to the presenter, and each TextRefreshEvent from the
 * event bus asks the presenter to reload.
 */
package com.valrerex.musicvideomaker.photomodule.text;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import busutil.EventBusHelper;

import com.valrerex.musicvideomaker.photomodule.background.bean.Color;
import com.valrerex.musicvideomaker.photomodule.background.bean.Gradient;
import com.valrerex.musicvideomaker.photomodule.text.adapter.ColorListAdapter;
import com.valrerex.musicvideomaker.photomodule.text.adapter.GradientListAdapter;
import com.sunfire.photoeditor.collagemaker.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import contract.TextColorOutlineView;

import textevent.ApplyTextOutlineColorAction;
import textevent.ApplyTextOutlineGradientAction;
import event.TextRefreshEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import presenter.TextColorOutlinePresenter;

import app.util.DisplayUtils;

public class TextColorOutlineFragment extends ATextColorFragment
        implements TextColorOutlineView {

    /**
     * Set in initPresenter after the views; the thickness listener and the refresh handler both
     * depend on it.
     */
    private TextColorOutlinePresenter presenter;

    private ColorListAdapter colorAdapter;
    private GradientListAdapter gradientAdapter;

    private IndicatorSeekBar thicknessSeekBar;
    private TextView thicknessValueView;

    public static TextColorOutlineFragment newInstance() {
        return new TextColorOutlineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Pairs with unregistering in onDestroyView; while registered, every TextRefreshEvent triggers
        // presenter.refresh, so the two calls must stay matched.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_text_color_outline, container, false);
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
        // Views come before the presenter, so any setColors, setGradients or setThickness call
        // made from presenter.start finds its adapter or view already assigned; reversed, those
        // fields would still be null.
        initListViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new TextColorOutlinePresenter(this);
        presenter.start();
    }

    /**
     * Both lists scroll sideways with the same 13 dp item gap and report choices to the listeners
     * below; the thickness slider reports to seekBarListener.
     */
    private void initListViews() {
        RecyclerView colorListView = requireView().findViewById(R.id.color_list_view);
        colorListView.addItemDecoration(new OutlineColorSpaceDecoration());
        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(this.getContext());
        colorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorListView.setLayoutManager(colorLayoutManager);

        colorAdapter = new ColorListAdapter(this.getContext());
        colorAdapter.setColorSelectListener(colorListener);
        colorListView.setAdapter(colorAdapter);

        RecyclerView gradientListView = requireView().findViewById(R.id.gradient_list_view);
        gradientListView.addItemDecoration(new OutlineColorSpaceDecoration());
        LinearLayoutManager gradientListManager = new LinearLayoutManager(this.getContext());
        gradientListManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gradientListView.setLayoutManager(gradientListManager);

        gradientAdapter = new GradientListAdapter(this.getContext());
        gradientAdapter.setGradientSelectListener(gradientListener);
        gradientListView.setAdapter(gradientAdapter);

        thicknessSeekBar = requireView().findViewById(R.id.thickness_seek_bar);
        thicknessSeekBar.setOnSeekChangeListener(seekBarListener);
        thicknessValueView = requireView().findViewById(R.id.thickness_value_view);
    }

    /**
     * Changes only the label; setThickness below also moves the slider, so setThickness(5) sets
     * progress 5 and shows "5".
     */
    @Override
    public void setThicknessText(int thickness) {
        thicknessValueView.setText(String.valueOf(thickness));
    }

    @Override
    public void setThickness(int thickness) {
        thicknessSeekBar.setProgress(thickness);
        thicknessValueView.setText(String.valueOf(thickness));
    }

    /**
     * Hands the presenter's colour list to the adapter; setGradients does the same for gradients.
     */
    @Override
    public void setColors(List<Color> list) {
        colorAdapter.setData(list);
    }

    @Override
    public void setGradients(List<Gradient> list) {
        gradientAdapter.setData(list);
    }

    /**
     * Applies the colour to the outline and refreshes the gradient list; the gradient listener
     * mirrors this, so the list that was not tapped always redraws.
     */
    private ColorListAdapter.ColorSelectListener colorListener = new ColorListAdapter.ColorSelectListener() {
        @Override
        public void onColorSelected(Color color) {
            new ApplyTextOutlineColorAction(color).execute();
            gradientAdapter.refresh();
        }
    };

    private GradientListAdapter.GradientSelectListener gradientListener = new GradientListAdapter.GradientSelectListener() {
        @Override
        public void onGradientSelected(Gradient gradient) {
            new ApplyTextOutlineGradientAction(gradient).execute();
            colorAdapter.refresh();
        }
    };

    /**
     * Only onSeeking does anything: each step of a drag becomes a presenter.onThicknessChanged
     * call.
     */
    private OnSeekChangeListener seekBarListener = new OnSeekChangeListener() {
        @Override
        public void onSeeking(SeekParams seekParams) {
            presenter.onThicknessChanged(seekParams);
        }

        @Override
        public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

        }
    };

    /**
     * Delivered on the main thread, so presenter.refresh may touch the lists and slider directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTextUIEvent(TextRefreshEvent event) {
        presenter.refresh();
    }

    /**
     * Sets a right offset of 13 dp in pixels on every item, spacing neighbours 13 dp apart and
     * leaving the same gap after the last item.
     */
    private class OutlineColorSpaceDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public OutlineColorSpaceDecoration() {
            super();
            spacing = DisplayUtils.dpToPx(13.0F);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = spacing;
        }
    }

    /**
     * Supplies text_color_outline as this page's string.
     */
    @Override
    public int getTitleRes() {
        return R.string.text_color_outline;
    }
}
