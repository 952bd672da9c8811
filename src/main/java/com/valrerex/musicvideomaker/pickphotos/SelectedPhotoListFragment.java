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

import bus.EventBusHelper;

import t5.b_2;

import v5.m_2;

import w5.d_2;

import contract.SelectedPhotoListView;
import presenter.SelectedPhotoListPresenter;

import photoevent.AddPhotoEvent;
import photoevent.RemovePhotoEvent;
import pickevent.PhotoListLoadFinishEvent;
import pickevent.PhotoSelectedEvent;

/**
 * Horizontal strip of selected photos. The adapter is wrapped by m_2, and K3 tears everything down
 * in a fixed order.
 */
public class SelectedPhotoListFragment extends BaseFragment implements SelectedPhotoListView
{
    private SelectedPhotoListPresenter presenter;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SelectedPhotoListAdapter adapter;

    private RecyclerView.Adapter wrappedAdapter;

    private m_2 animatorManager;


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
        View view = e3();
        recyclerView = view.findViewById(R.id.selected_photo_list_view);
        // Horizontal and not reversed, so position 0 sits at the start of the strip.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        
        animatorManager = new m_2();
        animatorManager.d0(true);
        animatorManager.e0(false);
        animatorManager.f0(250);
        animatorManager.a0(250);
        animatorManager.b0(0.8f);
        animatorManager.c0(1.06f);
        
        // The list adapter is wrapped by the manager before it is attached
        adapter = new SelectedPhotoListAdapter(getContext());
        // The RecyclerView receives the wrapped adapter. The plain adapter is kept for refresh and
        // getScrollPosition.
        wrappedAdapter = animatorManager.i(adapter);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.setItemAnimator(new b_2());
        
        // Called only after the layout manager, adapter and item animator are in place.
        animatorManager.a(recyclerView);
    }

    public static SelectedPhotoListFragment newInstance()
    {
        return new SelectedPhotoListFragment();
    }

    @Override
    public View H3(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        EventBusHelper.register(this);

        return inflater.inflate(R.layout.fragment_selected_photo_list, container, false);
    }

    @Override
    public void K3()
    {
        // Teardown order matters. The bus goes first, so no event touches the presenter or adapter
        // while fields are cleared. Next comes the manager, then the RecyclerView is detached, and
        // d_2 gets the wrapper only once nothing uses it.
        EventBusHelper.unregister(this);

        // The null checks let K3 run even if x3 never built the list.
        if (animatorManager != null)
        {
            animatorManager.T();
            animatorManager = null;
        }

        if (recyclerView != null)
        {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (wrappedAdapter != null)
        {
            d_2.b(wrappedAdapter);
            wrappedAdapter = null;
        }

        adapter = null;
        layoutManager = null;

        // super.K3 runs last here, unlike in the other fragments, which call it first.
        super.K3();

    }

    @Override
    public void refreshData()
    {
        adapter.refresh();

        // Scrolls to the position the adapter reports after its refresh.
        layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), adapter.getScrollPosition());
    }


    @Override
    public void T3()
    {
        // Relies on animatorManager being set by x3 and not yet cleared by K3.
        animatorManager.c();

        super.T3();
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
    public void x3(Bundle savedInstanceState)
    {
        super.x3(savedInstanceState);

        init();
    }

}
