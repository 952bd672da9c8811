/*
 * Hosts the store template list on its own screen and closes itself when a UseStoreTemplatesEvent
 * is posted on the event bus. onCreate builds the content with a fresh StoreTemplateFragment, then
 * registers with the bus, sets the static isActive flag and loads an ad when ads are enabled.
 * onDestroy undoes the registration and clears the flag.
 */
package com.valrerex.musicvideomaker.materiallibrary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valrerex.musicvideomaker.ad.AdConfig;
import com.valrerex.musicvideomaker.ad.AdManager;
import com.valrerex.musicvideomaker.base.BaseActivity;
import com.sunfire.photoeditor.collagemaker.R;

import events.UseStoreTemplatesEvent;

import busutil.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * StoreTemplateActivity is the page that hosts the store template list
 */

public class StoreTemplateActivity extends BaseActivity {

    /**
     * Set in setupBusAndAds and cleared in onDestroy. Because it is static, other code can read it
     * without holding this activity.
     */
    public static boolean isActive;

    private void init() {
        setupContent();
        setupBusAndAds();
    }

    private void setupBusAndAds() {
        EventBusHelper.register(this);
        isActive = true;
        if (AdConfig.isAdEnabled()) {
            AdManager.getInstance().loadAd(this);
        }
    }

    private void setupContent() {
        setContentView(R.layout.activity_store_templates);
        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // replace removes any fragment already in the container, so each onCreate leaves a single
        // new template fragment there.
        getSupportFragmentManager().beginTransaction().replace(R.id.store_templates_layout, StoreTemplateFragment.newInstance()).commit();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, StoreTemplateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        isActive = false;
    }

    /**
     * MAIN mode makes the bus deliver this event on the main thread, where finish is called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartUseStoreTemplatesEvent(UseStoreTemplatesEvent event) {
        finish();
    }

}
