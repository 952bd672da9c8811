package com.valrerex.musicvideomaker.pickphotos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.pickphotos.adapter.SelectedPhotoListAdapter;
import com.sunfire.photoeditor.collagemaker.R;

import org.greenrobot.eventbus.ThreadMode;

import busutil.EventBusHelper;

import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import contract.SelectedPhotoListView;
import presenter.SelectedPhotoListPresenter;

import photoevent.AddPhotoEvent;
import photoevent.RemovePhotoEvent;
import pickevent.PhotoListLoadFinishEvent;
import pickevent.PhotoSelectedEvent;

/**
 * Horizontal strip of selected photos. The adapter is wrapped by the RecyclerViewDragDropManager,
 * and onDestroyView tears everything down in a fixed order.
 */
public class SelectedPhotoListFragment extends BaseFragment implements SelectedPhotoListView
{
    private SelectedPhotoListPresenter presenter;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SelectedPhotoListAdapter adapter;

    private RecyclerView.Adapter wrappedAdapter;

    private RecyclerViewDragDropManager dragDropManager;


    private void init()
    {
        initRecyclerView();
        initPresenter();
    }

    private void initPresenter()
    {
        presenter = new SelectedPhotoListPresenter(this);
    }

    private void initRecyclerView()
    {
        View view = requireView();
        recyclerView = view.findViewById(R.id.selected_photo_list_view);
        // Horizontal and not reversed, so position 0 sits at the start of the strip.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        
        dragDropManager = new RecyclerViewDragDropManager();
        dragDropManager.setInitiateOnLongPress(true);
        dragDropManager.setInitiateOnMove(false);
        dragDropManager.setLongPressTimeout(250);
        dragDropManager.setDragStartItemAnimationDuration(250);
        dragDropManager.setDraggingItemAlpha(0.8f);
        dragDropManager.setDraggingItemScale(1.06f);
        
        // The list adapter is wrapped by the manager before it is attached
        adapter = new SelectedPhotoListAdapter(getContext());
        // The RecyclerView receives the wrapped adapter. The plain adapter is kept for refresh and
        // getScrollPosition.
        wrappedAdapter = dragDropManager.createWrappedAdapter(adapter);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.setItemAnimator(new DraggableItemAnimator());
        
        // Called only after the layout manager, adapter and item animator are in place.
        dragDropManager.attachRecyclerView(recyclerView);
    }

    public static SelectedPhotoListFragment newInstance()
    {
        return new SelectedPhotoListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        EventBusHelper.register(this);

        return inflater.inflate(R.layout.fragment_selected_photo_list, container, false);
    }

    @Override
    public void onDestroyView()
    {
        // Teardown order matters. The bus goes first, so no event touches the presenter or adapter
        // while fields are cleared. Next comes the manager, then the RecyclerView is detached, and
        // WrapperAdapterUtils gets the wrapper only once nothing uses it.
        EventBusHelper.unregister(this);

        // The null checks let onDestroyView run even if onActivityCreated never built the list.
        if (dragDropManager != null)
        {
            dragDropManager.release();
            dragDropManager = null;
        }

        if (recyclerView != null)
        {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (wrappedAdapter != null)
        {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }

        adapter = null;
        layoutManager = null;

        // super.onDestroyView runs last here, unlike in the other fragments, which call it first.
        super.onDestroyView();

    }

    @Override
    public void refreshData()
    {
        adapter.refresh();

        // Scrolls to the position the adapter reports after its refresh.
        layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), adapter.getScrollPosition());
    }


    @Override
    public void onPause()
    {
        // Relies on dragDropManager being set by onActivityCreated and not yet cleared by onDestroyView.
        dragDropManager.cancelDrag();

        super.onPause();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddPhotoEvent(AddPhotoEvent event)
    {
        presenter.onAddPhoto();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoListLoadFinishEvent(PhotoListLoadFinishEvent event)
    {
        presenter.onPhotoListLoadFinish();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoSelectedEvent(PhotoSelectedEvent event)
    {
        presenter.onPhotoSelected();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemovePhotoEvent(RemovePhotoEvent event)
    {
        presenter.onRemovePhoto();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        init();
    }

}
