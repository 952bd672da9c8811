/*
 * Sets up a single-kind store page: the title comes from getTitleRes and the fragment from
 * newFragment, placed in store_items_layout under a back button. The activity registers on the
 * event bus in onCreate and unregisters in onDestroy, so the @Subscribe methods of subclasses can
 * finish it while it lives. When ads are enabled, it also starts loading an ad for this activity.
 */
package com.valrerex.musicvideomaker.materiallibrary;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valrerex.musicvideomaker.ad.AdConfig;
import com.valrerex.musicvideomaker.ad.AdManager;
import com.valrerex.musicvideomaker.base.BaseActivity;
import com.sunfire.photoeditor.collagemaker.R;

import busutil.EventBusHelper;

/**
 * A single-kind store page that an editor opens: its tab fragment under a title and a back button.
 * Subclasses close themselves on their kind's start-use event.
 */
public abstract class StoreItemsActivity extends BaseActivity {

    protected abstract int getTitleRes();

    protected abstract Fragment newFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_items);
        ((TextView) findViewById(R.id.name_view)).setText(getTitleRes());
        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // replace, not add, puts a fresh fragment in on every onCreate, including after
        // recreation, so store_items_layout holds only one fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.store_items_layout, newFragment()).commit();
        // Subclasses call super.onCreate first, so registration happens before their own setup
        // runs.
        EventBusHelper.register(this);
        if (AdConfig.isAdEnabled()) {
            AdManager.getInstance().loadAd(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus events from reaching this destroyed activity.
        EventBusHelper.unregister(this);
    }
}
