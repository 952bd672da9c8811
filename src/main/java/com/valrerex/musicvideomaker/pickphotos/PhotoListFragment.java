/*
 * Shows photos in a grid and hands item clicks, event-bus messages and activity results to a
 * PhotoListPresenter. The presenter drives the grid through setPhotos and refreshList. For clicks
 * and load-finish events it also gets the adapter itself, so it works on the same instance the
 * grid shows. onCreateView inflates the layout and registers on the bus. onActivityCreated creates
 * the adapter first and the presenter after it, and onDestroyView unregisters. getFragment hands
 * the presenter this fragment.
 */
package com.valrerex.musicvideomaker.pickphotos;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.sunfire.photoeditor.collagemaker.R;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import busutil.EventBusHelper;

import contract.PhotoListView;
import presenter.PhotoListPresenter;
import adapters.PhotoListAdapter;
import photoevent.AddPhotoEvent;
import photoevent.RemovePhotoEvent;
import pickevent.PhotoListEvent;
import pickevent.PhotoListLoadFinishEvent;
import pickevent.PhotoUnselectedEvent;

public class PhotoListFragment extends BaseFragment implements PhotoListView
{
    /**
     * Null until init runs from onActivityCreated, and every handler below uses it.
     */
    private PhotoListPresenter photoPresenter;

    private PhotoListAdapter photoAdapter;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The adapter is passed along with the position, so the presenter can work with the
            // adapter's own contents at that index.
            photoPresenter.onPhotoClick(photoAdapter, position);
        }

    };

    private void init()
    {
        // The grid and adapter come first, so photoAdapter is set before the presenter exists and
        // can call setPhotos or refreshList.
        initGridView();
        initPresenter();
    }

    private void initPresenter()
    {
        photoPresenter = new PhotoListPresenter(this);
    }

    private void initGridView()
    {
        View view = requireView();

        GridView gridView = view.findViewById(R.id.photo_list_view);
        gridView.setOnItemClickListener(itemClickListener);
        // The assignment inside the argument stores the adapter in the field and also attaches it
        // to the grid.
        gridView.setAdapter(photoAdapter = new PhotoListAdapter(getContext()));
    }

    public static PhotoListFragment newInstance()
    {
        return new PhotoListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Registration here is paired with the unregister in onDestroyView. Every subscriber below forwards
        // to photoPresenter, which is created in onActivityCreated.
        EventBusHelper.register(this);

        return inflater.inflate(R.layout.fragment_photo_list, container, false);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The unregister is paired with the register in onCreateView.
        EventBusHelper.unregister(this);
    }

    @Override
    public void refreshList()
    {
        // Redraws the grid from the adapter's current data, while setPhotos is the call that
        // replaces the list.
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPhotos(List<Photo> photos)
    {
        // This replaces the adapter's list with the list the presenter supplies.
        photoAdapter.setPhotos(photos);
    }

    @Override
    public Fragment getFragment()
    {
        return this;
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddPhotoEvent(AddPhotoEvent event)
    {
        // Only the fact that the event happened is passed on, not its fields.
        photoPresenter.onAddPhoto();
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoListEvent(PhotoListEvent event)
    {
        photoPresenter.onPhotoListEvent(event);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoListLoadFinishEvent(PhotoListLoadFinishEvent event)
    {
        // The adapter goes to the presenter with the event, so the presenter can use the adapter
        // it filled.
        photoPresenter.onPhotoListLoadFinish(photoAdapter);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUnselectedEvent(PhotoUnselectedEvent event)
    {
        photoPresenter.onPhotoUnselected();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemovePhotoEvent(RemovePhotoEvent event)
    {
        // Like the add handler, this hands the presenter no data from the event.
        photoPresenter.onRemovePhoto();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only requestCode and resultCode reach the presenter, and the data Intent is not passed
        // on.
        photoPresenter.onActivityResult(requestCode, resultCode);
    }

}
