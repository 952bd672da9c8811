/*
 * Shows the store's downloaded photo templates in a two-column grid and opens a tapped one in the
 * template editor. The activity hands itself to a TemplateStoreLoader as its TemplateListView, and
 * each onResume asks the loader for the list again. showTemplates keeps only the downloaded
 * StoreTemplate entries and passes them to the adapter. A tap comes back through the adapter's
 * listener to useTemplate, which turns the store entry into ProConfig's current Template.
 * openTemplate then sets the app mode, resets the edit state and starts TemplateActivity; the two
 * EventBus handlers reload the list or open the editor from the store.
 */
package com.valrerex.musicvideomaker.phototemplate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.base.BaseActivity;
import com.valrerex.musicvideomaker.materiallibrary.StoreTemplateActivity;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreTemplate;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreTemplateAll;
import com.valrerex.musicvideomaker.materiallibrary.presenter.TemplateStoreLoader;
import com.valrerex.musicvideomaker.phototemplate.adapter.TemplateListAdapter;
import com.valrerex.musicvideomaker.phototemplate.bean.Template;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import busutil.EventBusHelper;
import config.ProConfig;
import contract.TemplateListView;
import events.TemplateDownloadedEvent;
import events.UseStoreTemplatesEvent;
import state.AppState;
import storage.PathUtils;

/**
 * The list of photo templates: the store's templates that are downloaded, and the template store
 * for the others. A template opens in the template editor the way the store's use does.
 */
public class TemplateListActivity extends BaseActivity implements TemplateListView {

    private TemplateListAdapter adapter;
    private TemplateStoreLoader loader;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TemplateListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_list);
        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.store_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreTemplateActivity.launch(TemplateListActivity.this);
            }
        });
        RecyclerView listView = findViewById(R.id.template_list_view);
        listView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new TemplateListAdapter(this);
        adapter.setListener(new TemplateListAdapter.OnTemplateClickListener() {
            @Override
            public void onTemplateClicked(StoreTemplate template) {
                useTemplate(template);
            }
        });
        listView.setAdapter(adapter);
        // The loader is built here but first run in onResume, so the grid is rebuilt every time
        // the screen returns, for example after the store screen closes.
        loader = new TemplateStoreLoader(this);
        // Registered here and unregistered in onDestroy, so both @Subscribe methods get events for
        // the activity's whole life, also while the store screen covers it.
        EventBusHelper.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loader.load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void showTemplates(List<StoreTemplateAll> templates) {
        List<StoreTemplate> downloaded = new ArrayList<>();
        for (StoreTemplateAll item : templates) {
            // Status 2 is the value useTemplate also gives the Template as downloaded; entries
            // that are not StoreTemplate or not yet downloaded are dropped, so an all-undownloaded
            // result leaves an empty grid.
            if (item instanceof StoreTemplate && ((StoreTemplate) item).getDownloadStatus() == 2) {
                downloaded.add((StoreTemplate) item);
            }
        }
        // The adapter takes this new list in place of the old one, so every load replaces the grid
        // rather than adding to it.
        adapter.setTemplates(downloaded);
    }

    private void useTemplate(StoreTemplate storeTemplate) {
        Template template = new Template();
        template.setId(storeTemplate.getId());
        template.setWidth(storeTemplate.getWidth());
        template.setHeight(storeTemplate.getHeight());
        template.setName(storeTemplate.getName());
        template.setMusicUrl(storeTemplate.getMusicUrl());
        template.setPreviewUrl(storeTemplate.getPreviewUrl());
        // Type 1 marks a store template, and status 2 says its image is at the local path built on
        // the next line, the same template.png file the grid cell shows.
        template.setTemplateType(1);
        template.setLocalPath(PathUtils.getTemplateFilePath(storeTemplate.getId(), "template.png"));
        template.setDownloadStatus(2);
        // openTemplate takes no template and works on ProConfig's current one, so this must be set
        // before it runs, as the store sets it before its event.
        ProConfig.getInstance().setCurrentTemplate(template);
        openTemplate();
    }

    private void openTemplate() {
        // The mode and startNewEdit come before the start, so the new screen finds defaults
        // (square, border 4, no background or adjust) instead of an earlier edit's settings.
        AppState.getInstance().setMode(3);
        ProConfig.getInstance().startNewEdit();
        TemplateActivity.start(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplateDownloadedEvent(TemplateDownloadedEvent event) {
        // A finished download reloads the list, so the new template shows up without leaving the
        // screen.
        loader.load();
    }

    /**
     * The template store, opened from here, used a template: it is ProConfig's current one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseStoreTemplatesEvent(UseStoreTemplatesEvent event) {
        openTemplate();
    }
}
