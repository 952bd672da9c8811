/*
 * Drives the text fill page: a horizontal list of solid colours, a horizontal list of gradients
 * and a transparency slider. Once the views are built, a TextColorFontPresenter is started and
 * fills them through the view interface. Picking a colour or gradient runs an apply action and
 * refreshes the other list. Slider moves go to the presenter, and each TextRefreshEvent on the
 * event bus asks the presenter to reload the page.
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

import contract.TextColorFontView;

import textevent.ApplyTextColorAction;
import textevent.ApplyTextGradientAction;
import event.TextRefreshEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import presenter.TextColorFontPresenter;

import app.util.DisplayUtils;

public class TextColorFontFragment extends ATextColorFragment
        implements TextColorFontView {

    /**
     * Created in initPresenter, after the lists and slider exist; the seek listener and the event
     * handler both call into it.
     */
    private TextColorFontPresenter presenter;

    private ColorListAdapter colorAdapter;
    private GradientListAdapter gradientAdapter;

    // transparency control
    private IndicatorSeekBar transparencySeekBar;
    private TextView transparencyValueView;

    public static TextColorFontFragment newInstance() {
        return new TextColorFontFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Registration here pairs with unregistering in onDestroyView, so TextRefreshEvent only arrives
        // between the two; keep both calls together if either moves.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_text_color_font, container, false);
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
        // Lists and slider come first so that any setColors, setGradients or setTransparency call
        // made from presenter.start finds the adapters and views ready; swapping the two lines
        // would leave those fields null.
        initListViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new TextColorFontPresenter(this);
        presenter.start();
    }

    /**
     * Builds two sideways-scrolling lists with the same item gap and hooks their adapters to the
     * selection listeners below, then finds the transparency slider and its label.
     */
    private void initListViews() {
        RecyclerView colorListView = requireView().findViewById(R.id.color_list_view);
        colorListView.addItemDecoration(new FontColorSpaceDecoration());
        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(this.getContext());
        colorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorListView.setLayoutManager(colorLayoutManager);

        colorAdapter = new ColorListAdapter(this.getContext());
        colorAdapter.setColorSelectListener(colorListener);
        colorListView.setAdapter(colorAdapter);

        RecyclerView gradientListView = requireView().findViewById(R.id.gradient_list_view);
        gradientListView.addItemDecoration(new FontColorSpaceDecoration());
        LinearLayoutManager gradientListManager = new LinearLayoutManager(this.getContext());
        gradientListManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gradientListView.setLayoutManager(gradientListManager);

        gradientAdapter = new GradientListAdapter(this.getContext());
        gradientAdapter.setGradientSelectListener(gradientListener);
        gradientListView.setAdapter(gradientAdapter);

        transparencySeekBar = requireView().findViewById(R.id.transparency_seek_bar);
        transparencySeekBar.setOnSeekChangeListener(seekBarListener);
        transparencyValueView = requireView().findViewById(R.id.transparency_value_view);
    }

    @Override
    public void setColors(List<Color> list) {
        colorAdapter.setData(list);
    }

    @Override
    public void setGradients(List<Gradient> list) {
        gradientAdapter.setData(list);
    }

    /**
     * A solid colour choice is applied and the gradient list is refreshed; the gradient listener
     * does the reverse, so whichever list was not tapped redraws too.
     */
    private ColorListAdapter.ColorSelectListener colorListener = new ColorListAdapter.ColorSelectListener() {
        @Override
        public void onColorSelected(Color color) {
            new ApplyTextColorAction(color).execute();
            gradientAdapter.refresh();
        }
    };

    private GradientListAdapter.GradientSelectListener gradientListener = new GradientListAdapter.GradientSelectListener() {
        @Override
        public void onGradientSelected(Gradient gradient) {
            new ApplyTextGradientAction(gradient).execute();
            colorAdapter.refresh();
        }
    };

    /**
     * Only onSeeking acts, sending every step of a drag to the presenter; the start and stop
     * callbacks are empty.
     */
    private OnSeekChangeListener seekBarListener = new OnSeekChangeListener() {
        @Override
        public void onSeeking(SeekParams seekParams) {
            presenter.onTransparencyChanged(seekParams);
        }

        @Override
        public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

        }
    };

    /**
     * Moves the slider and the label together, unlike setTransparencyText, which leaves the slider
     * where it is; for example, 40 sets the progress to 40 and shows "40".
     */
    @Override
    public void setTransparency(int transparency) {
        transparencySeekBar.setProgress(transparency);
        transparencyValueView.setText(String.valueOf(transparency));
    }

    @Override
    public void setTransparencyText(int transparency) {
        transparencyValueView.setText(String.valueOf(transparency));
    }

    /**
     * Delivered on the main thread, so presenter.refresh can update the lists and slider directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTextUIEvent(TextRefreshEvent event) {
        presenter.refresh();
    }

    /**
     * Gives every item a right offset of 13 dp converted to pixels, so neighbouring items sit 13
     * dp apart and the last one leaves that gap at the list's end.
     */
    private class FontColorSpaceDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public FontColorSpaceDecoration() {
            super();
            spacing = DisplayUtils.dpToPx(13.0F);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = spacing;
        }
    }

    /**
     * Each page returns its own string; the outline page returns text_color_outline instead.
     */
    @Override
    public int getTitleRes() {
        return R.string.text_color_font;
    }
}
