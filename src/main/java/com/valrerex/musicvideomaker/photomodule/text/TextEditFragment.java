/*
 * Wires the text layout controls to a TextEditPresenter. Slider drags, alignment taps and shadow
 * switch clicks are forwarded to the presenter, while the presenter pushes values back through the
 * TextEditView setters implemented here. Views are found and wired before the presenter is created
 * and started, and every TextRefreshEvent from the event bus asks the presenter to refresh.
 */
package com.valrerex.musicvideomaker.photomodule.text;

import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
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

import java.util.Arrays;

/**
 * Letter spacing, line spacing and turn sliders, alignment buttons and a shadow switch. Each
 * slider value has two setters: one moves slider and label, the other changes only the label.
 */
public class TextEditFragment extends BaseFragment implements TextEditView {

    /**
     * Created in initPresenter after initViews; every listener below calls into it.
     */
    private TextEditPresenter presenter;

    // letter spacing control
    private IndicatorSeekBar letterSpacingSeekBar;
    private TextView letterSpacingValueView;

    // line spacing control
    private IndicatorSeekBar lineSpacingSeekBar;
    private TextView lineSpacingValueView;

    // alignment buttons: left, centre, right
    private TextView[] alignmentViews;
    /**
     * Matches alignmentViews index for index: left is ALIGN_NORMAL, centre is ALIGN_CENTER, right
     * is ALIGN_OPPOSITE. Reordering either array breaks both the tap mapping and the highlighting
     * in setAlignment.
     */
    private static final Layout.Alignment[] ALIGNMENTS = {Layout.Alignment.ALIGN_NORMAL, Layout.Alignment.ALIGN_CENTER, Layout.Alignment.ALIGN_OPPOSITE};

    private Switch shadowSwitch;

    // turn control
    private IndicatorSeekBar degreeSeekBar;
    private TextView degreeValueView;

    public static TextEditFragment newInstance() {
        return new TextEditFragment();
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
        // initViews runs first so the seek bars, labels, buttons and switch exist before any
        // setter call made from presenter.start.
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

        // The lookup order here must stay left, centre, right to line up with ALIGNMENTS.
        alignmentViews = new TextView[]{requireView().findViewById(R.id.align_left_view),
                requireView().findViewById(R.id.align_center_view), requireView().findViewById(R.id.align_right_view)};
        for (TextView alignmentView : alignmentViews) {
            alignmentView.setOnClickListener(alignmentListener);
        }
        shadowSwitch = requireView().findViewById(R.id.shadow_switch);
        // A click listener rather than a checked-change one: setChecked from setShadow fires no
        // click, so presenter updates do not loop back into onShadowChanged. By the time onClick
        // runs, the switch has already toggled, so isChecked gives the new state.
        shadowSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onShadowChanged(shadowSwitch.isChecked());
            }
        });

        degreeSeekBar = requireView().findViewById(R.id.degree_seek_bar);
        degreeSeekBar.setOnSeekChangeListener(degreeListener);
        degreeValueView = requireView().findViewById(R.id.degree_value_view);
    }

    private View.OnClickListener alignmentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // indexOf gives the tapped button's place; for example, the centre view gives 1 and so
            // ALIGN_CENTER. Only the three buttons carry this listener, so the index is always 0
            // to 2.
            presenter.onAlignmentChanged(ALIGNMENTS[Arrays.asList(alignmentViews).indexOf(v)]);
        }
    };

    /**
     * Only onSeeking acts; each drag step goes to the presenter, and the start and stop callbacks
     * are empty. The two spacing listeners below follow the same pattern.
     */
    private OnSeekChangeListener degreeListener = new OnSeekChangeListener() {
        @Override
        public void onSeeking(SeekParams seekParams) {
            presenter.onDegreeChanged(seekParams);
        }

        @Override
        public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

        }
    };

    private OnSeekChangeListener letterSpacingListener = new OnSeekChangeListener() {
        @Override
        public void onSeeking(SeekParams seekParams) {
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
     * For example, 12 sets progress 12 and shows "12"; the line spacing and degree setters work
     * the same way.
     */
    @Override
    public void setLetterSpacing(int letterSpacing) {
        letterSpacingSeekBar.setProgress(letterSpacing);
        letterSpacingValueView.setText(String.valueOf(letterSpacing));
    }

    @Override
    public void setLetterSpacingText(int letterSpacing) {
        letterSpacingValueView.setText(String.valueOf(letterSpacing));
    }

    @Override
    public void setLineSpacing(int lineSpacing) {
        lineSpacingSeekBar.setProgress(lineSpacing);
        lineSpacingValueView.setText(String.valueOf(lineSpacing));
    }

    @Override
    public void setLineSpacingText(int lineSpacing) {
        lineSpacingValueView.setText(String.valueOf(lineSpacing));
    }

    /**
     * The chosen alignment's button stands out.
     */
    @Override
    public void setAlignment(Layout.Alignment alignment) {
        // Colours every button on each call, so the previous choice is reset: for ALIGN_CENTER,
        // index 1 gets primary_color and indexes 0 and 2 get black_dd_color. Enum constants are
        // compared with ==.
        for (int i = 0; i < alignmentViews.length; i++) {
            alignmentViews[i].setTextColor(getResources().getColor(ALIGNMENTS[i] == alignment ? R.color.primary_color : R.color.black_dd_color));
        }
    }

    @Override
    public void setShadow(boolean shadow) {
        shadowSwitch.setChecked(shadow);
    }

    @Override
    public void setDegree(int degree) {
        degreeSeekBar.setProgress(degree);
        degreeValueView.setText(String.valueOf(degree));
    }

    @Override
    public void setDegreeText(int degree) {
        degreeValueView.setText(String.valueOf(degree));
    }

    /**
     * Delivered on the main thread, so presenter.refresh can set every control directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTextUIEvent(TextRefreshEvent event) {
        presenter.refresh();
    }

}
