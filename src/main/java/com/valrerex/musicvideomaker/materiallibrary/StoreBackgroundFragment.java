/*
 * Fills the background tab of the store with a vertical list of StoreBackgroundAll rows supplied
 * by a StoreBackgroundLoader. The layout is inflated in onCreateView, and the list, adapter and
 * loader are built in onActivityCreated. load runs on every onResume, and the loader answers
 * through showBackgrounds, which replaces the adapter's rows. getTitle and getTabView use the
 * application context, so the store's tab strip can call them whether or not this fragment is
 * attached.
 */
package com.valrerex.musicvideomaker.materiallibrary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.materiallibrary.adapter.StoreBackgroundListAdapter;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundAll;
import com.valrerex.musicvideomaker.materiallibrary.presenter.StoreBackgroundLoader;
import com.valrerex.musicvideomaker.materiallibrary.view.TintImageView;
import com.sunfire.photoeditor.collagemaker.R;

import contract.StoreBackgroundLoaderView;

import java.util.List;

/**
 * This fragment shows the background tab of the store
 */
public class StoreBackgroundFragment extends AStoreFragment implements StoreBackgroundLoaderView {

    private StoreBackgroundListAdapter adapter;
    private StoreBackgroundLoader presenter;

    public static StoreBackgroundFragment newInstance() {
        return new StoreBackgroundFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store_background, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is non-null here because onCreateView has already returned the inflated layout.
        RecyclerView listView = getView().findViewById(R.id.store_background_list_view);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the host activity, not the fragment, as its context.
        adapter = new StoreBackgroundListAdapter(getActivity());
        listView.setAdapter(adapter);
        presenter = new StoreBackgroundLoader(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so coming back to the tab reloads the
        // list. The loader exists by now because onActivityCreated comes before onResume.
        presenter.load();
    }

    @Override
    public void showBackgrounds(List<StoreBackgroundAll> backgrounds) {
        adapter.setBackgrounds(backgrounds);
    }

    @Override
    public String getTitle() {
        // The application context needs no attached host, so the title can be read before the
        // pager adds this fragment.
        return MusicVideoMakerApplication.getContext().getString(R.string.effect_background);
    }

    @Override
    public View getTabView(ViewGroup parent) {
        // Passing parent with attachToRoot false gives the view the parent's layout params, and
        // the tab strip adds the view itself.
        View tabView = LayoutInflater.from(MusicVideoMakerApplication.getContext()).inflate(R.layout.store_tab_view, parent, false);
        TintImageView iconView = tabView.findViewById(R.id.icon_view);
        iconView.setImageResource(R.drawable.store_background);
        return tabView;
    }
}
