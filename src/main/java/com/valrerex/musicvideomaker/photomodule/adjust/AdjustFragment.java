/*
 * Hosts a seek bar, its value label and a horizontal list of adjust items, and implements
 * AdjustView so AdjustPresenter can set the seek range, progress, label and list. Confirm clicks
 * and the three seek-bar callbacks go to the presenter unchanged. While the view exists the
 * fragment listens on the event bus. Clicks on freestyle, layout or template items call
 * disableAdjust, while their unselected events and HideSingleLayoutEvent call enableAdjust.
 * SelectAdjustEvent is passed to selectAdjust. Views are bound in onActivityCreated before the
 * presenter is created and initialised.
 */
package com.valrerex.musicvideomaker.photomodule.adjust;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b9.AdjustView;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.adjust.adapter.AdjustListAdapter;
import com.valrerex.musicvideomaker.photomodule.adjust.bean.Adjust;
import com.sunfire.photoeditor.collagemaker.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.List;

import busutil.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sd.TemplateItemUnselectedEvent;

import templateevent.TemplateItemClickedEvent;

import za.LayoutItemUnselectedEvent;

import layoutevent.LayoutItemClickedEvent;

import freestyleevent.FreestyleItemClickedEvent;

import z7.FreestyleItemUnselectedEvent;

import ia.HideSingleLayoutEvent;

import adjusttask.SelectAdjustEvent;

import g9.AdjustPresenter;

public class AdjustFragment extends BaseFragment
    implements AdjustView
{
    private IndicatorSeekBar seekBar;
    private TextView valueView;
    private AdjustListAdapter adapter;
    /**
     * Created in initPresenter and destroyed in onDestroyView. Every listener and event handler
     * dereferences it.
     */
    private AdjustPresenter presenter;

    private void setupViews()
    {
        // bindViews must run first. The AdjustView methods use seekBar, valueView and adapter,
        // which stay null until bindViews assigns them.
        bindViews();
        initPresenter();
    }

    private void initPresenter()
    {
        presenter = new AdjustPresenter(this);
        presenter.init();
    }

    private void bindViews()
    {
        View confirmView = requireView().findViewById(R.id.confirm_view);
        confirmView.setOnClickListener(clickListener);

        seekBar = requireView().findViewById(R.id.adjust_seek_bar);
        seekBar.setOnSeekChangeListener(seekListener);

        valueView = requireView().findViewById(R.id.adjust_value_view);

        RecyclerView adjustListView = requireView().findViewById(R.id.adjust_list_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        adjustListView.setLayoutManager(linearLayoutManager);
        // No click listener is attached to this adapter here. The fragment calls only clearAdjusts
        // and setAdjusts on it.
        adapter = new AdjustListAdapter(getContext());
        adjustListView.setAdapter(adapter);
    }

    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            presenter.onClick(v.getId());
        }
    };

    /**
     * The start and stop callbacks pass the bar itself, while onSeeking passes each progress
     * change as SeekParams.
     */
    private OnSeekChangeListener seekListener = new OnSeekChangeListener()
    {
        @Override
        public void onStartTrackingTouch(IndicatorSeekBar seekBar)
        {
            presenter.onSeekStart(seekBar);
        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar seekBar)
        {
            presenter.onSeekStop(seekBar);
        }

        @Override
        public void onSeeking(SeekParams seekParams)
        {
            presenter.onSeekChange(seekParams);
        }
    };

    public static AdjustFragment newInstance()
    {
        return new AdjustFragment();
    }

    @Override
    public void setValueText(String msg)
    {
        valueView.setText(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Registration here is paired with unregistration in onDestroyView.
        EventBusHelper.register(this);

        return inflater.inflate(R.layout.fragment_adjust, container, false);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        EventBusHelper.unregister(this);
        // Unregistering first means no bus event can reach the presenter after it has been
        // destroyed.
        presenter.destroy();
    }

    @Override
    public void setSeekMin(int min)
    {
        seekBar.setMin(min);
    }

    @Override
    public void clearAdjusts()
    {
        adapter.clearSelection();
    }

    @Override
    public void setAdjusts(List<Adjust> adjusts)
    {
        adapter.setAdjusts(adjusts);
    }

    @Override
    public void setSeekProgress(int progress)
    {
        seekBar.setProgress(progress);
    }

    @Override
    public void setSeekMax(int max)
    {
        seekBar.setMax(max);
    }

    /**
     * Handled on the main thread, so the presenter can update the seek bar and list directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreestyleItemClickedEvent(FreestyleItemClickedEvent event)
    {
        presenter.disableAdjust();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreestyleItemUnselectedEvent(FreestyleItemUnselectedEvent event)
    {
        presenter.enableAdjust();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideSingleLayoutEvent(HideSingleLayoutEvent event)
    {
        // This event has no matching disable handler in this fragment; it only re-enables
        // adjusting.
        presenter.enableAdjust();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLayoutItemSelectedEvent(LayoutItemClickedEvent event)
    {
        presenter.disableAdjust();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLayoutItemUnselectedEvent(LayoutItemUnselectedEvent event)
    {
        presenter.enableAdjust();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectAdjustEvent(SelectAdjustEvent event)
    {
        // The whole event goes to the presenter; the fragment reads none of its fields.
        presenter.selectAdjust(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplateItemSelectedEvent(TemplateItemClickedEvent event)
    {
        presenter.disableAdjust();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplateItemUnselectedEvent(TemplateItemUnselectedEvent event)
    {
        presenter.enableAdjust();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Setup runs here rather than in onCreateView because requireView() in bindViews throws
        // until onCreateView has returned the layout.
        setupViews();
    }
}
