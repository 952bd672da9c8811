package com.valrerex.musicvideomaker.materiallibrary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrerex.musicvideomaker.ad.AdConfig;
import com.valrerex.musicvideomaker.ad.AdManager;
import com.valrerex.musicvideomaker.base.BaseActivity;
import com.sunfire.photoeditor.collagemaker.R;

import events.StickerEditEvent;

import busutil.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The store's sticker page that an editor opens. It closes once a sticker starts being used.
 */
public class StoreStickerActivity extends BaseActivity {

    /**
     * True from onCreate until onDestroy: the store items then go back to the editor.
     */
    public static boolean fromStore;

    public static void start(Context context) {
        context.startActivity(new Intent(context, StoreStickerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_items);
        ((TextView) findViewById(R.id.name_view)).setText(R.string.effect_sticker);
        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.store_items_layout, StoreStickerFragment.newInstance()).commit();
        EventBusHelper.register(this);
        fromStore = true;
        if (AdConfig.isAdEnabled()) {
            AdManager.getInstance().loadAd(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        fromStore = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartUseStoreStickerEvent(StickerEditEvent event) {
        finish();
    }
}
