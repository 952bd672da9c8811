/*
 * Shows the device's albums in a list and hands clicks and event-bus messages to an
 * AlbumListPresenter, which sends album lists back through showAlbums. onCreateView inflates the
 * layout and registers on the bus, then onActivityCreated builds the list and adapter before it
 * creates the presenter. Every subscriber runs on the main thread and forwards to the presenter.
 */
package com.valrerex.musicvideomaker.pickphotos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.pickphotos.bean.Album;
import com.sunfire.photoeditor.collagemaker.R;

import java.util.List;

import busutil.EventBusHelper;

import org.greenrobot.eventbus.ThreadMode;

import contract.AlbumListView;
import presenter.AlbumListPresenter;
import adapters.AlbumListAdapter;
import pickevent.AlbumListEvent;
import appevent.PhotoListRefreshFinishEvent;

public class AlbumListFragment extends BaseFragment implements AlbumListView
{
    /**
     * Null until initPresenter runs from onActivityCreated.
     */
    private AlbumListPresenter albumPresenter;

    /**
     * Set inside setupListView. showAlbums writes into it, so it has to exist before the presenter
     * can call back.
     */
    private AlbumListAdapter albumAdapter;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // albumPresenter is set only in initPresenter, so clicks are expected only after onActivityCreated
            // has run.
            albumPresenter.onAlbumClick(position);
        }

    };

    /**
     * The list and adapter come before the presenter, so albumAdapter is already set even if the
     * AlbumListPresenter constructor calls showAlbums at once.
     */
    private void initViews()
    {
        setupListView();
        initPresenter();
    }

    private void initPresenter()
    {
        albumPresenter = new AlbumListPresenter(this);
    }

    private void setupListView()
    {
        // requireView throws IllegalStateException when onCreateView returned no view. Here it
        // runs from onActivityCreated, after the view has been inflated.
        View view = requireView();

        ListView listView = view.findViewById(R.id.album_list_view);
        listView.setOnItemClickListener(itemClickListener);
        // The assignment inside the argument both stores the adapter in the field and attaches it
        // to the list.
        listView.setAdapter(albumAdapter = new AlbumListAdapter(getContext()));
    }

    public static AlbumListFragment newInstance()
    {
        return new AlbumListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Registration here is paired with the unregister in onDestroyView. Every subscriber below forwards
        // to albumPresenter, which is created in onActivityCreated.
        EventBusHelper.register(this);

        return inflater.inflate(R.layout.fragment_album_list, container, false);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The unregister is paired with the register in onCreateView, so a recreated view does not
        // leave a second subscription behind.
        EventBusHelper.unregister(this);
    }

    @Override
    public void showAlbums(List<Album> albums)
    {
        albumAdapter.setAlbums(albums);
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlbumListEvent(AlbumListEvent event)
    {
        // The event object is passed on whole, and the presenter decides what to do with it.
        albumPresenter.onAlbumListEvent(event);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoListRefreshFinishEvent(PhotoListRefreshFinishEvent event)
    {
        albumPresenter.onPhotoListRefreshFinish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, when requireView can find album_list_view.
        initViews();
    }

}
