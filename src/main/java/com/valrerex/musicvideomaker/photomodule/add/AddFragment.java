/*
 * Shows a four-column grid of photos and a vertical album list that can be shown or hidden, and
 * implements AddView so AddPresenter can fill and query them. Views and adapters are bound first
 * in onActivityCreated, and the presenter is built after them. Each click on the name, arrow or
 * confirm view, a photo cell or an album row goes to the presenter as a view id or a position.
 * While its view exists the fragment listens on the event bus: a finished list refresh goes to
 * presenter.onRefresh, and a RemovePhotoEvent redraws the grid and then posts
 * RemovePhotoFinishEvent.
 */
package com.valrerex.musicvideomaker.photomodule.add;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.add.adapter.AlbumListAdapter;
import com.valrerex.musicvideomaker.photomodule.add.adapter.PhotoListAdapter;
import com.valrerex.musicvideomaker.pickphotos.bean.Album;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.sunfire.photoeditor.collagemaker.R;

import java.util.List;

import busutil.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import y8.AddView;

import photoevent.RemovePhotoEvent;
import photoevent.RemovePhotoFinishEvent;

import a9.AddPresenter;

import appevent.PhotoListRefreshFinishEvent;

public class AddFragment extends BaseFragment
    implements AddView
{
    private ImageView arrowView;
    private RecyclerView photoListView;
    private PhotoListAdapter photoAdapter;
    private RecyclerView albumListView;
    private TextView nameView;
    private AlbumListAdapter albumAdapter;
    /**
     * Created in initPresenter, after the views. Every click listener and event handler below
     * dereferences it.
     */
    private AddPresenter presenter;

    /**
     * bindViews must run before initPresenter. The presenter receives this fragment, and view
     * methods such as setPhotos, setAlbums and setNameText use the adapters and views that
     * bindViews assigns.
     */
    private void setupViews()
    {
        bindViews();
        initPresenter();
    }

    private void initPresenter()
    {
        presenter = new AddPresenter(this);
        presenter.init();
    }

    private void bindViews()
    {
        nameView = requireView().findViewById(R.id.name_view);
        // The name and arrow views share one listener with the confirm view, so the presenter can
        // tell them apart only by view id.
        nameView.setOnClickListener(clickListener);

        arrowView = requireView().findViewById(R.id.arrow_view);
        arrowView.setOnClickListener(clickListener);

        View confirmView = requireView().findViewById(R.id.confirm_view);
        confirmView.setOnClickListener(clickListener);

        photoListView = requireView().findViewById(R.id.photo_list_view);
        // The decoration adds only bottom spacing between rows; the square cell size is computed
        // separately by PhotoListAdapter.
        photoListView.addItemDecoration(new SpacingDecoration());
        // PhotoListAdapter also divides by 4 for its cell size. Its ViewHolder casts item params
        // to GridLayoutManager.LayoutParams, so this manager must stay a GridLayoutManager.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        photoListView.setLayoutManager(gridLayoutManager);
        photoAdapter = new PhotoListAdapter(getContext());
        photoAdapter.setOnPhotoClickListener(photoClickListener);
        photoListView.setAdapter(photoAdapter);

        albumListView = requireView().findViewById(R.id.album_list_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        albumListView.setLayoutManager(linearLayoutManager);
        albumAdapter = new AlbumListAdapter(getContext());
        albumAdapter.setOnAlbumClickListener(albumClickListener);
        albumListView.setAdapter(albumAdapter);
    }

    /**
     * Only the resource id reaches the presenter, not the view itself.
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            presenter.onClick(v.getId());
        }
    };

    /**
     * The position is the one tagged on the cell at bind time. Position 0 is the camera tile, and
     * it arrives here like any other cell.
     */
    private PhotoListAdapter.OnPhotoClickListener photoClickListener = new PhotoListAdapter.OnPhotoClickListener()
    {
        @Override
        public void onItemClick(int position)
        {
            presenter.onPhotoClick(position);
        }
    };

    private AlbumListAdapter.OnAlbumClickListener albumClickListener = new AlbumListAdapter.OnAlbumClickListener()
    {
        @Override
        public void onItemClick(int position)
        {
            presenter.onAlbumClick(position);
        }
    };

    public static AddFragment newInstance()
    {
        return new AddFragment();
    }

    @Override
    public void hideAlbums()
    {
        // INVISIBLE rather than GONE keeps the list's layout space, so the surrounding views do
        // not shift when it toggles.
        albumListView.setVisibility(View.INVISIBLE);
    }

    @Override
    public Photo getPhoto(int position)
    {
        return photoAdapter.getPhoto(position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Registration here is paired with unregistration in onDestroyView, so each instance is subscribed at
        // most once per view lifetime.
        EventBusHelper.register(this);

        return inflater.inflate(R.layout.fragment_add, container, false);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    @Override
    public void setPhotos(List<Photo> photos)
    {
        photoAdapter.setPhotos(photos);
    }

    @Override
    public void setAlbums(List<Album> albums)
    {
        albumAdapter.setAlbums(albums);
    }

    @Override
    public boolean isReady()
    {
        return presenter.isReady();
    }

    @Override
    public void setNameText(String msg)
    {
        nameView.setText(msg);
    }

    /**
     * Handled on the main thread, so the presenter may update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoListRefreshFinishEvent(PhotoListRefreshFinishEvent event)
    {
        presenter.onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemovePhotoEvent(RemovePhotoEvent event)
    {
        // SelectedPhotos has already changed by the time this event arrives, so every cell is
        // rebound to redraw its selection count, and the music video follows.
        refreshPhotos();
        // Posted after refreshPhotos has requested the redraw, so for each removal the finish
        // signal follows the grid update.
        new RemovePhotoFinishEvent().post();
    }

    @Override
    public void refreshPhotos()
    {
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAlbums()
    {
        albumListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Setup runs here because bindViews calls requireView(), which throws until onCreateView
        // has returned the layout.
        setupViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the request and result codes reach the presenter; the returned Intent is not passed
        // on.
        presenter.onActivityResult(requestCode, resultCode);
    }

    @Override
    public Fragment getFragment()
    {
        return this;
    }

    // Adds the item spacing below each photo cell.
    private class SpacingDecoration extends RecyclerView.ItemDecoration
    {
        private int spacing;

        public SpacingDecoration()
        {
            // Reads the same dimension that PhotoListAdapter subtracts when it sizes cells.
            // getResources() needs the fragment to be attached, and it is, because the decoration
            // is built inside bindViews.
            spacing = (int)getResources().getDimension(R.dimen.add_photo_list_item_spacing);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            outRect.bottom = spacing;
        }
    }
}
