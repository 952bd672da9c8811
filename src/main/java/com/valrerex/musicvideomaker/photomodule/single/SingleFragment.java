/*
 * Shows a horizontal strip of Single entries and lets a presenter drive it through the SingleView
 * callbacks. onCreateView inflates the layout and registers for bus events. onActivityCreated
 * builds the list and adapter, then creates the presenter and asks it to load. The presenter hands
 * its result back through showSingles, which replaces the adapter's items. Freestyle, layout and
 * template click events from the bus are each turned into a matching presenter call.
 */
package com.valrerex.musicvideomaker.photomodule.single;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.single.adapter.SingleListAdapter;
import com.valrerex.musicvideomaker.photomodule.single.bean.Single;
import com.sunfire.photoeditor.collagemaker.R;

import java.util.List;

import busutil.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import singleview.SingleView;

import templateevent.TemplateItemClickedEvent;

import singlepresenter.SinglePresenter;

import layoutevent.LayoutItemClickedEvent;

import freestyleevent.FreestyleItemClickedEvent;

public class SingleFragment extends BaseFragment implements SingleView {

    private SinglePresenter presenter;
    private SingleListAdapter adapter;

    /**
     * The RecyclerView and adapter are built before the presenter, so a showSingles call made
     * during loadSingles finds the adapter already set instead of null.
     */
    private void initViews() {
        initRecyclerView();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new SinglePresenter(this);
        presenter.loadSingles();
    }

    /**
     * A horizontal LinearLayoutManager lays the items out in one scrolling row; each row view is
     * inflated by the adapter from the fragment's context.
     */
    private void initRecyclerView() {
        RecyclerView recyclerView = requireView().findViewById(R.id.single_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SingleListAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    public static SingleFragment newInstance() {
        return new SingleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView. Each registration needs that matching call.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_single, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    @Override
    public void showSingles(List<Single> singles) {
        adapter.setItems(singles);
    }

    /**
     * The freestyle, layout and template handlers run on the main thread, ignore the event's
     * contents and only tell the presenter which kind of item was clicked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreestyleItemClickedEvent(FreestyleItemClickedEvent event) {
        presenter.onFreestyleClicked();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLayoutItemClickedEvent(LayoutItemClickedEvent event) {
        presenter.onLayoutClicked();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplateItemClickedEvent(TemplateItemClickedEvent event) {
        presenter.onTemplateClicked();
    }

    /**
     * Set-up waits until here because requireView() throws until onCreateView has returned the
     * inflated layout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }
}
