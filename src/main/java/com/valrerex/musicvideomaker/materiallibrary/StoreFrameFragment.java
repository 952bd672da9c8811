/*
 * Fills the frame tab of the store with a two-column grid of StoreFrameAll rows supplied by a
 * StoreFrameLoader. The layout is inflated in onCreateView, and the grid, adapter and loader are
 * built in onActivityCreated. load runs on every onResume, and the loader answers through
 * showFrames, which hands the list to the adapter. getTitle and getTabView use the application
 * context, so the store's tab strip can call them whether or not this fragment is attached.
 */
package com.valrerex.musicvideomaker.materiallibrary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.materiallibrary.adapter.StoreFrameListAdapter;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreFrameAll;
import com.valrerex.musicvideomaker.materiallibrary.presenter.StoreFrameLoader;
import com.valrerex.musicvideomaker.materiallibrary.view.TintImageView;
import com.sunfire.photoeditor.collagemaker.R;

import contract.StoreFrameLoaderView;

import java.util.List;

/**
 * This fragment shows the frame tab of the store
 */
public class StoreFrameFragment extends AStoreFragment implements StoreFrameLoaderView {

    private StoreFrameListAdapter adapter;
    private StoreFrameLoader presenter;

    public static StoreFrameFragment newInstance() {
        return new StoreFrameFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store_frame, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is non-null here because onCreateView has already returned the inflated layout.
        RecyclerView listView = getView().findViewById(R.id.store_frame_list_view);
        // The grid is set before the adapter, which gives its ad cell the full row on attach.
        listView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The adapter gets the host activity, not the fragment, as its context.
        adapter = new StoreFrameListAdapter(getActivity());
        listView.setAdapter(adapter);
        presenter = new StoreFrameLoader(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so coming back to the tab reloads the
        // frames. The loader exists by now because onActivityCreated comes before onResume.
        presenter.load();
    }

    @Override
    public void showFrames(List<StoreFrameAll> frames) {
        adapter.setFrameList(frames);
    }

    @Override
    public String getTitle() {
        // The application context needs no attached host, so the title can be read before the
        // pager adds this fragment.
        return MusicVideoMakerApplication.getContext().getString(R.string.effect_frame);
    }

    @Override
    public View getTabView(ViewGroup parent) {
        // Passing parent with attachToRoot false gives the view the parent's layout params, and
        // the tab strip adds the view itself.
        View tabView = LayoutInflater.from(MusicVideoMakerApplication.getContext()).inflate(R.layout.store_tab_view, parent, false);
        TintImageView iconView = tabView.findViewById(R.id.icon_view);
        iconView.setImageResource(R.drawable.store_frame);
        return tabView;
    }
}
