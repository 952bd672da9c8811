/*
 * Shows the template tab of the store as a two-column staggered grid, where items of different
 * heights pack into the columns. After onCreateView inflates the layout, onActivityCreated builds
 * the grid with its adapter and creates a TemplateStoreLoader bound to this fragment. onResume
 * asks that loader to load, and template lists come back through showTemplates into the adapter.
 * getTitle and getTabView give the tab's label and icon view.
 */
package com.valrerex.musicvideomaker.materiallibrary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.materiallibrary.adapter.StoreTemplateListAdapter;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreTemplateAll;
import com.valrerex.musicvideomaker.materiallibrary.presenter.TemplateStoreLoader;
import com.valrerex.musicvideomaker.materiallibrary.view.TintImageView;
import com.sunfire.photoeditor.collagemaker.R;

import contract.TemplateListView;

import java.util.List;

/**
 * This fragment shows the template tab of the store
 */

public class StoreTemplateFragment extends AStoreFragment implements TemplateListView {

    /**
     * Set only by init, which runs in onActivityCreated. showTemplates and onResume need the
     * adapter and presenter to exist before they run.
     */
    private RecyclerView listView;
    private StoreTemplateListAdapter adapter;
    private TemplateStoreLoader presenter;

    /**
     * The grid is built before the loader is created, so the adapter exists before any templates
     * can be reported.
     */
    private void init() {
        setupRecyclerView();
        setupPresenter();
    }

    private void setupPresenter() {
        presenter = new TemplateStoreLoader(this);
    }

    private void setupRecyclerView() {
        // This needs the view from onCreateView. onActivityCreated runs after it, so getView is
        // not null here.
        listView = getView().findViewById(R.id.store_templates_list_view);
        // Sets two columns that scroll vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        adapter = new StoreTemplateListAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    public static StoreTemplateFragment newInstance() {
        return new StoreTemplateFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store_templates, container, false);
    }

    @Override
    public void showTemplates(List<StoreTemplateAll> templates) {
        // Throws a NullPointerException if it runs before init has set the adapter.
        adapter.setTemplates(templates);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This loads again every time onResume runs.
        presenter.load();
    }

    @Override
    public String getTitle() {
        // Uses the application context instead of the fragment's, so the label and the tab view do
        // not depend on this fragment's view existing.
        return MusicVideoMakerApplication.getContext().getString(R.string.effect_template);
    }

    @Override
    public View getTabView(ViewGroup parent) {
        View tabView = LayoutInflater.from(MusicVideoMakerApplication.getContext()).inflate(R.layout.store_tab_view, parent, false);
        TintImageView iconView = tabView.findViewById(R.id.icon_view);
        iconView.setImageResource(R.drawable.store_template);
        return tabView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

}
