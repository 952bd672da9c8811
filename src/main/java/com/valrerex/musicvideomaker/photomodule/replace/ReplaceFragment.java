/*
 * Provides a photo-replacement screen with a four-column photo grid and a vertical album list that
 * can be shown or hidden. The fragment holds no picking logic itself. Taps on the title, arrow,
 * confirm button, photos and albums go to a ReplacePresenter as a view id or an index. The
 * presenter answers through the ReplaceView methods, which fill the adapters, toggle the album
 * list and set the title. The layout is inflated in onCreateView, and views, adapters and the
 * presenter are set up only later in onActivityCreated. Every listener and ReplaceView method
 * depends on that setup having run.
 */
package com.valrerex.musicvideomaker.photomodule.replace;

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

import busutil.EventBusHelper;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.replace.adapter.AlbumListAdapter;
import com.valrerex.musicvideomaker.photomodule.replace.adapter.PhotoListAdapter;
import com.valrerex.musicvideomaker.pickphotos.bean.Album;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.sunfire.photoeditor.collagemaker.R;

import java.util.List;

import contract.ReplaceView;

import presenter.ReplacePresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import appevent.PhotoListRefreshFinishEvent;

public class ReplaceFragment extends BaseFragment implements ReplaceView {
    private AlbumListAdapter albumAdapter;
    private RecyclerView albumListView;
    private ImageView arrowView;
    /**
     * Passes the tapped album's position straight to the presenter.
     */
    private AlbumListAdapter.OnAlbumClickListener albumClickListener = new AlbumListAdapter.OnAlbumClickListener() {
        @Override
        public void onAlbumClicked(int index) {
            ReplaceFragment.this.presenter.onAlbumClick(index);
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The title label, arrow and confirm button share this listener, so the presenter
            // tells them apart by view id.
            ReplaceFragment.this.presenter.onViewClick(v.getId());
        }
    };
    private TextView nameView;
    private PhotoListAdapter photoAdapter;
    private RecyclerView photoListView;
    private PhotoListAdapter.OnPhotoClickListener photoClickListener = new PhotoListAdapter.OnPhotoClickListener() {
        @Override
        public void onPhotoClicked(int index) {
            ReplaceFragment.this.presenter.onPhotoClick(index);
        }
    };
    private ReplacePresenter presenter;

    /**
     * Views and adapters are bound before the presenter is created and started, so ReplaceView
     * calls made from then on find them in place.
     */
    private void setupViews() {
        bindViews();
        initPresenter();
    }

    private void initPresenter() {
        this.presenter = new ReplacePresenter(this);
        this.presenter.start();
    }

    private void bindViews() {
        this.nameView = requireView().findViewById(R.id.name_view);
        this.nameView.setOnClickListener(this.clickListener);
        this.arrowView = requireView().findViewById(R.id.arrow_view);
        this.arrowView.setOnClickListener(this.clickListener);
        requireView().findViewById(R.id.confirm_view).setOnClickListener(this.clickListener);
        this.photoListView = requireView().findViewById(R.id.photo_list_view);
        this.photoListView.addItemDecoration(new SpacingDecoration());
        // The column count must match the divisor of 4 in PhotoListAdapter's cell-size formula, or
        // cells will not fit the row width.
        GridLayoutManager photoLayoutManager = new GridLayoutManager(getActivity(), 4);
        this.photoListView.setLayoutManager(photoLayoutManager);
        this.photoAdapter = new PhotoListAdapter(getContext());
        this.photoAdapter.setListener(this.photoClickListener);
        this.photoListView.setAdapter(this.photoAdapter);
        this.albumListView = requireView().findViewById(R.id.album_list_view);
        LinearLayoutManager albumLayoutManager = new LinearLayoutManager(getContext());
        albumLayoutManager.setOrientation(RecyclerView.VERTICAL);
        this.albumListView.setLayoutManager(albumLayoutManager);
        this.albumAdapter = new AlbumListAdapter(getContext());
        this.albumAdapter.setListener(this.albumClickListener);
        this.albumListView.setAdapter(this.albumAdapter);
    }

    public static ReplaceFragment newInstance() {
        return new ReplaceFragment();
    }

    /**
     * Adds only a bottom offset of one spacing dimension to each grid cell; it sets no left or
     * right offset.
     */
    private class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration() {
            // getDimension returns pixels as a float, which is truncated to an int here.
            this.spacing = (int) ReplaceFragment.this.getResources().getDimension(R.dimen.replace_photo_list_item_spacing);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = this.spacing;
        }
    }

    @Override
    public void showAlbumList() {
        this.albumListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAlbumList() {
        // INVISIBLE keeps the space the list occupies in the layout, unlike GONE.
        this.albumListView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showPhotos(List<Photo> photos) {
        this.photoAdapter.setPhotos(photos);
    }

    @Override
    public void showAlbums(List<Album> albums) {
        this.albumAdapter.setAlbums(albums);
    }

    @Override
    public Photo getPhoto(int index) {
        return this.photoAdapter.getPhoto(index);
    }

    @Override
    public boolean handleBackPress() {
        // The presenter decides whether the back press is consumed, and its answer is returned as
        // is.
        return this.presenter.onBackPressed();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void setTitle(String title) {
        this.nameView.setText(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so the fragment receives no events after that point.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_replace, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    /**
     * Delivery on the main thread lets the presenter touch views directly from this callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoListRefreshFinishEvent(PhotoListRefreshFinishEvent event) {
        this.presenter.onPhotoListRefreshFinish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request and result codes are passed on; the returned Intent is not given to the
        // presenter.
        this.presenter.onActivityResult(requestCode, resultCode);
    }
}
